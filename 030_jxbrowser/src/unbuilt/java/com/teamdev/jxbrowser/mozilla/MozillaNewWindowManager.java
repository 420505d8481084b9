/*
 * Supplies the engine with windows for pages that ask to open new ones. The single enum constant
 * is installed as the WindowCreator by MozillaBrowser's constructor. For each request it asks the
 * application's NewWindowManager for a container and wraps it in a PopupBrowserWindow. Once the
 * engine hands that window its WebBrowser, the window wraps it in a MozillaBrowser and inserts it
 * into the container on the Swing event thread.
 */
package com.teamdev.jxbrowser.mozilla;

import com.teamdev.jxbrowser.BrowserServices;
import com.teamdev.jxbrowser.NewWindowContainer;
import com.teamdev.jxbrowser.NewWindowManager;
import com.teamdev.jxbrowser.NewWindowParams;
import com.teamdev.jxbrowser1.WebBrowser;
import com.teamdev.jxbrowser1.WebBrowserWindow;
import com.teamdev.jxbrowser1.WindowCreator;

import java.awt.Component;
import java.awt.Rectangle;

import javax.swing.SwingUtilities;

enum MozillaNewWindowManager implements WindowCreator {

    instance;

    @Override
    public final WebBrowserWindow createChildWindow(
            final Component parent, final long chromeFlags) {
        final WebBrowserWindow res;
        final BrowserServices browserServices = BrowserServices.getInstance();
        final NewWindowManager newWindowManager = browserServices.getNewWindowManager();
        // A null result, returned when there is no manager or the manager declines with a null
        // container, means no window is created for the request.
        if (newWindowManager != null) {
            // The new window's parameters start from the bounds of the component that made the
            // request.
            final Rectangle bounds = parent.getBounds();
            final NewWindowContainer windowContainer = newWindowManager.evaluateWindow(
                    new NewWindowParams(bounds, "", ""));
            res = windowContainer != null ? new PopupBrowserWindow(windowContainer) : null;
        } else {
            res = null;
        }

        return res;
    }

    /**
     * Holds the container chosen by the NewWindowManager. It reports itself closed while it has no
     * browser: before setWebBrowser is called, and again after close.
     */
    private static class PopupBrowserWindow implements WebBrowserWindow {

        private final NewWindowContainer container;
        private MozillaBrowser browser;

        PopupBrowserWindow(final NewWindowContainer container) {
            this.container = container;
        }

        @Override
        public void close() {
            browser = null;
        }

        @Override
        public boolean isClosed() {
            // Closed state is derived from the browser field, so setWebBrowser reopens a closed
            // window and close undoes it.
            return browser == null;
        }

        @Override
        public boolean isResizable() {
            return true;
        }

        @Override
        public void setModal(final boolean modal) {
        }

        @Override
        public void setResizable(final boolean resizable) {
        }

        @Override
        public void setSize(final int width, final int height) {
        }

        @Override
        public void setVisible(final boolean visible) {
        }

        @Override
        public void setWebBrowser(final WebBrowser webBrowser) {
            // The new MozillaBrowser also installs the window creator on its peer, so pop-ups
            // opened from the pop-up take this same path.
            browser = new MozillaBrowser(webBrowser);
            // insertBrowser is a Swing-side operation, so it is queued on the event dispatch
            // thread rather than run on the engine's calling thread.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    container.insertBrowser(browser);
                }
            });
        }
    }
}
