/*
 * Deactivates the embedded browser when the canvas loses focus.
 */
package com.teamdev.jxbrowser.impl.awt.linux;

class FocusLostTask implements Runnable {

    private BrowserCanvasFocusListener owner;
    
    FocusLostTask(BrowserCanvasFocusListener owner) {
       this.owner = owner;
    }
    
    public void run(){
      owner.chrome._webBrowserFocus.deactivate();

    }
}
