/*
 * Browser facade that forwards each call to a ChromeWindowHolder created on the XPCOM thread. The
 * constructor runs initialize there. It creates the holder, installs a window creator that lets a
 * user-set WindowCreator supply child windows, and queues a StubWindowInstaller on the Swing
 * thread to give the holder a placeholder window. Dispose clears the holder, after which checked
 * calls throw IllegalStateException; StubWindowInstaller also reads the field and does nothing
 * once it is null.
 */
package com.teamdev.jxbrowser.impl;

import com.teamdev.jxbrowser.BrowserAttributes;
import com.teamdev.jxbrowser.ClipboardSupport;
import com.teamdev.jxbrowser.ContentHandler;
import com.teamdev.jxbrowser.WebBrowser;
import com.teamdev.jxbrowser.WebBrowserFactory;
import com.teamdev.jxbrowser.WebBrowserHistory;
import com.teamdev.jxbrowser.WebBrowserWindow;
import com.teamdev.jxbrowser.WindowCreator;
import com.teamdev.jxbrowser.event.ContextMenuListener;
import com.teamdev.jxbrowser.event.HistoryChangeListener;
import com.teamdev.jxbrowser.event.RequestListener;
import com.teamdev.jxbrowser.event.StatusChangeListener;
import com.teamdev.jxbrowser.event.TitleChangeListener;
import com.teamdev.jxbrowser.mozilla.MozillaWebBrowser;
import com.teamdev.jxbrowser.printing.WebBrowserPrinting;
import com.teamdev.jxbrowser.ssl.BadCertificateHandler;
import com.teamdev.xpcom.AsyncHandlerFactory;
import com.teamdev.xpcom.Xpcom;

import java.awt.Component;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;

import javax.swing.SwingUtilities;

import org.mozilla.interfaces.nsIWebBrowser;
import org.w3c.dom.Document;

public final class WebBrowserImpl implements WebBrowser, MozillaWebBrowser {
    /**
     * Package-visible so StubWindowInstaller can read it; null means disposed.
     */
    ChromeWindowHolder core;
    /**
     * Set by setWindowCreator and read by ChildWindowCreator each time a child window is
     * requested, so a change affects only later windows.
     */
    private WindowCreator windowCreator;

    WebBrowserImpl() {
        // Either branch runs initialize on the XPCOM thread: directly when already there,
        // otherwise through invokeAndWait.
        if (Xpcom.isEventDispatchThread()) {
            initialize();
        } else {
            Xpcom.invokeAndWait(new Runnable() {
                public final void run() {
                    initialize();
                }
            });
        }
    }

    private void initialize() {
        core = new ChromeWindowHolder(4095L);
        core.setWindowCreator(new ChildWindowCreator());
        // The stub window install is queued only after core exists, because StubWindowInstaller
        // dereferences it when it runs on the Swing thread.
        SwingUtilities.invokeLater(new StubWindowInstaller(this));
    }

    /**
     * Guard called first by the checked delegates below; it fails fast with IllegalStateException
     * once dispose has cleared core.
     */
    private void checkNotDisposed() {
        if (null == core) {
            throw new IllegalStateException("This object has already been disposed");
        }
    }

    /**
     * Each delegate from here to evaluateScript checks for disposal first, then forwards its
     * arguments unchanged.
     */
    public final Component getComponent() {
        checkNotDisposed();
        return core.getComponent();
    }

    public final void navigate(String url) {
        checkNotDisposed();
        core.navigate(url);
    }

    public final void navigate(String url, String referrer) {
        checkNotDisposed();
        core.navigate(url, referrer);
    }

    public final void setContent(String content, String charset) {
        checkNotDisposed();
        core.setContent(content, charset);
    }

    /**
     * Both this overload and setContentWithContext call the holder with baseURI before
     * contentType, the reverse of their own parameter order.
     */
    public final void setContent(String content, String contentType, String baseURI) {
        checkNotDisposed();
        core.setContentWithContext(content, baseURI, contentType);
    }

    public final void setContentWithContext(String content, String contentType, String baseURI) {
        checkNotDisposed();
        core.setContentWithContext(content, baseURI, contentType);
    }

    /**
     * Repeated calls return early once core is null; the holder is disposed before the field is
     * cleared.
     */
    public final void dispose() {
        if (null == core) return;
        core.dispose();
        core = null;
    }

    public final boolean isDisposed() {
        if (null == core) return true;
        return false;
    }

    public final String getLocationURL() {
        checkNotDisposed();
        return core.getLocationURL();
    }

    public final String getTitle() {
        checkNotDisposed();
        return core.getTitle();
    }

    public final void goForward() {
        checkNotDisposed();
        core.goForward();
    }

    public final void goBack() {
        checkNotDisposed();
        core.goBack();
    }

    public final void stop() {
        checkNotDisposed();
        core.stop();
    }

    public final void refresh() {
        checkNotDisposed();
        core.refresh();
    }

    /**
     * Listener registration is handed to the holder; this class keeps no listener lists of its
     * own.
     */
    public final void addRequestListener(RequestListener listener) {
        checkNotDisposed();
        core.addRequestListener(listener);
    }

    public final void removeRequestListener(RequestListener listener) {
        checkNotDisposed();
        core.removeRequestListener(listener);
    }

    public final void addStatusChangeListener(StatusChangeListener listener) {
        checkNotDisposed();
        core.addStatusChangeListener(listener);
    }

    public final void removeStatusChangeListener(StatusChangeListener listener) {
        checkNotDisposed();
        core.removeStatusChangeListener(listener);
    }

    public final void addTitleChangeListener(TitleChangeListener listener) {
        checkNotDisposed();
        core.addTitleChangeListener(listener);
    }

    public final void removeTitleChangeListener(TitleChangeListener listener) {
        checkNotDisposed();
        core.removeTitleChangeListener(listener);
    }

    public final void addContextMenuListener(ContextMenuListener listener) {
        checkNotDisposed();
        core.addContextMenuListener(listener);
    }

    public final void removeContextMenuListener(ContextMenuListener listener) {
        checkNotDisposed();
        core.removeContextMenuListener(listener);
    }

    public final void setWindowCreator(WindowCreator creator) {
        checkNotDisposed();
        this.windowCreator = creator;
    }

    public final Document getDocument() {
        checkNotDisposed();
        return core.getDocument();
    }

    public final WebBrowserHistory getHistory() {
        checkNotDisposed();
        return core.getHistory();
    }

    public final void activate() {
        checkNotDisposed();
        core.activate();
    }

    public final void deactivate() {
        checkNotDisposed();
        core.deactivate();
    }

    public final String evaluateScript(String script) {
        checkNotDisposed();
        return core.evaluateScript(script);
    }

    /**
     * setAsyncHandler, getAsyncHandler and each delegate from saveCurrentDocument onward skip
     * checkNotDisposed and dereference core directly.
     */
    public final void setAsyncHandler(AsyncHandlerFactory factory) {
        core.setAsyncHandler(factory);
    }

    public final AsyncHandlerFactory getAsyncHandler() {
        return core.getAsyncHandler();
    }

    /**
     * Exposes the engine's nsIWebBrowser, which NativeDownloadManager reaches through the
     * MozillaWebBrowser cast to find the content window.
     */
    public final nsIWebBrowser getWebBrowser() {
        checkNotDisposed();
        return core.getWebBrowser();
    }

    /**
     * Adapter given to the holder: it asks the user-set creator first and falls back to the
     * factory's default creator when none is set or the user creator returns null.
     */
    private final class ChildWindowCreator implements WindowCreator {
        /**
         * The enclosing browser, kept so its current windowCreator is read at each request.
         */
        private WebBrowserImpl owner;

        private ChildWindowCreator() {
            owner = WebBrowserImpl.this;
        }

        public final WebBrowserWindow createChildWindow(Component webBrowserComponent, long chromeFlags) {
            if (null != owner.windowCreator) {
                WebBrowserWindow window = owner.windowCreator.createChildWindow(webBrowserComponent, chromeFlags);
                // A null window from the user creator is treated as declining, e.g. a creator that
                // handles only some chrome flags can return null for the rest and still get a
                // default window.
                if (null == window) {
                    return WebBrowserFactory.getInstance()
                            .getDefaultWindowCreator().createChildWindow(webBrowserComponent, chromeFlags);
                } else {
                    return window;
                }
            } else {
                return WebBrowserFactory.getInstance().getDefaultWindowCreator().createChildWindow(webBrowserComponent, chromeFlags);
            }
        }
    }

    public final void saveCurrentDocument(File file, RequestListener listener) {
        core.saveCurrentDocument(file, listener);
    }


    public final void saveURLtoFile(URL url, File file, RequestListener listener) {
        core.saveURLtoFile(url, file, listener);
    }

    public final void addContentHandler(ContentHandler handler) {
        core.addContentHandler(handler);
    }

    public final void resetBadCertificateHandler(BadCertificateHandler handler) {
        core.resetBadCertificateHandler(handler);
    }

    public final void showOpenFileDialog() {
        core.showOpenFileDialog();
    }

    public final void showSaveFileDialog() {
        core.showSaveFileDialog();
    }

    public final ClipboardSupport getClipboardSupport() {
        return core.getClipboardSupport();
    }

    public final WebBrowserPrinting getPrinting() {
        return core.getPrinting();
    }

    public final void setFocusAtFirstElement() {
        core.setFocusAtFirstElement();
    }

    public final boolean findString(String text) {
        return core.findString(text);
    }

    public final void setAttributes(BrowserAttributes attr) {
        core.setAttributes(attr);
    }

    public final BrowserAttributes getAttributes() {
        return core.getAttributes();
    }
    
    public final void displayAsSource(boolean displayAsSource) {
        core.displayAsSource(displayAsSource);
    }

    public final String getDocumentContent(String outputFormat) {
        return core.getDocumentContent(outputFormat);
    }

    public final BufferedImage toImage() {
        return core.toImage();
    }

    public final void pageDown() {
        core.pageDown();
    }

    public final void pageUp() {
        core.pageUp();
    }

    public final void addHistoryChangeListener(HistoryChangeListener listener) {
        core.addHistoryChangeListener(listener);
    }

    public final void removeHistoryChangeListener(HistoryChangeListener listener) {
        core.removeHistoryChangeListener(listener);
    }

    /**
     * Back and forward availability here come from the holder, not from the WebBrowserHistory
     * returned by getHistory.
     */
    public final boolean getCanGoBack() {
        return core.getCanGoBack();
    }

    public final boolean getCanGoForward() {
        return core.getCanGoForward();
    }
}
