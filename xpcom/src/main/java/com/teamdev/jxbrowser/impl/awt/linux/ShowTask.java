/*
 * Activates the embedded browser's focus once the canvas has been shown.
 */
package com.teamdev.jxbrowser.impl.awt.linux;

class ShowTask implements Runnable {

    private BrowserCanvasShowListener owner;
    
    ShowTask(BrowserCanvasShowListener owner) {
       this.owner = owner;
    }

     public void run() {
      owner.chrome._webBrowserFocus.activate();
    }
}
