/*
 * Runs a callback whenever the Gecko browser reports a web-progress state change, for as long as
 * this handler is registered as its listener. The constructor registers it on the XPCOM thread
 * through Xpcom.invokeAndWait and then sets the added flag, which gates the callback.
 * removeWebBrowserListener unregisters it and clears the flag, except on Linux x64.
 */
package com.teamdev.jxbrowser.gecko.events.impl;

import com.jniwrapper.PlatformContext;
import com.teamdev.jxbrowser.impl.progress.WebProgressAdapter;
import com.teamdev.xpcom.Xpcom;

import org.mozilla.interfaces.nsIRequest;
import org.mozilla.interfaces.nsIWebBrowser;
import org.mozilla.interfaces.nsIWebProgress;
import org.mozilla.interfaces.nsIWebProgressListener;

public class WebProgressStateChangeHandler extends WebProgressAdapter {
    private final nsIWebBrowser webBrowser;
    private final Runnable callback;
    /**
     * Becomes true only after registration has finished and goes back to false on removal;
     * onStateChange runs the callback only while it is true.
     */
    private boolean added;

    public WebProgressStateChangeHandler(final nsIWebBrowser webBrowser, final Runnable callback) {
        this.webBrowser = webBrowser;
        this.callback = callback;
        Xpcom.invokeAndWait(new Runnable() {
            @Override
            public void run() {
                webBrowser.addWebBrowserListener(WebProgressStateChangeHandler.this,
                        nsIWebProgressListener.NS_IWEBPROGRESSLISTENER_IID);
                added = true;
            }
        });
    }

    @Override
    public void onStateChange(nsIWebProgress webProgress, nsIRequest request, long progressStateFlags, long status) {
        if (added) {
            // invoke completion handler
            callback.run();
        }
    }

    public void removeWebBrowserListener() {
        // On Linux x64 this returns without calling the engine, so added stays true and the
        // callback keeps running on later state changes.
        if (PlatformContext.isLinux() && PlatformContext.isX64()) {
            // the listener is not removed on Linux x64
            return;
        }
        Xpcom.invokeAndWait(new Runnable() {
            @Override
            public void run() {
                webBrowser.removeWebBrowserListener(WebProgressStateChangeHandler.this,
                        nsIWebProgressListener.NS_IWEBPROGRESSLISTENER_IID);
                added = false;
            }
        });
    }

    public synchronized boolean isSuccessfullyAdded() {
        return added;
    }

}
