package com.teamdev.jxbrowser.impl;

import com.teamdev.jxbrowser.WebBrowser;
import com.teamdev.jxbrowser.WebBrowserWindow;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Queued on the Swing event thread by WebBrowserImpl. It gives core a browser window that does
 * nothing except record close. If the browser was disposed before this runs, owner.core is null
 * and run does nothing.
 */
final class StubWindowInstaller implements Runnable {
    private WebBrowserImpl owner;

    StubWindowInstaller(WebBrowserImpl webBrowserImpl) {
        this.owner = webBrowserImpl;
    }

    public final void run() {
        if (owner.core == null) {
            return;
        }
        // a window that only tracks whether it has been closed
        owner.core.setWindow(new WebBrowserWindow() {
            // isClosed becomes true only after close has been called, and nothing ever resets it.
            private AtomicBoolean closed = new AtomicBoolean(false);

            public final void setVisible(boolean visible) {
            }

            public final void setSize(int width, int height) {
            }

            public final void setWebBrowser(WebBrowser browser) {
            }

            public final void setModal(boolean modal) {
            }

            public final void close() {
                closed.set(true);
            }

            public final boolean isClosed() {
                return closed.get();
            }

            public final boolean isResizable() {
                return false;
            }

            public final void setResizable(boolean resizable) {
            }
        });
    }
}
