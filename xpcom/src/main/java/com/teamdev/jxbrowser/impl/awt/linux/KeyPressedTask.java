/*
 * Handles a key press by focusing the base window and activating the browser; unlike a focus gain,
 * it leaves the plug alone.
 */
package com.teamdev.jxbrowser.impl.awt.linux;

class KeyPressedTask implements Runnable {

    private BrowserCanvasKeyListener owner;
    
    KeyPressedTask(BrowserCanvasKeyListener owner) {
       this.owner = owner;
    }
    
    public void run() {
        owner.chrome._baseWindow.setFocus();
        owner.chrome._webBrowserFocus.activate();
    }
}
