/*
 * Handles a focus gain: focuses the base window, activates the browser, then gives GTK focus to
 * the plug.
 */
package com.teamdev.jxbrowser.impl.awt.linux;

class FocusGainedTask implements Runnable {

    private BrowserCanvasFocusListener owner;
    
    FocusGainedTask(BrowserCanvasFocusListener owner) {
       this.owner = owner;
    }
    
    public void run() {
        owner.chrome._baseWindow.setFocus();
        owner.chrome._webBrowserFocus.activate();
        // plug is null until the canvas has been added, so this needs insertNativeWindow to have
        // run.
        owner.chrome.plug.grabFocus();

    }
}
