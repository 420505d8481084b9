package com.teamdev.jxbrowser.impl;

import com.teamdev.jxbrowser.BrowserAttributes;
import com.teamdev.jxbrowser.ClipboardSupport;
import com.teamdev.jxbrowser.ContentHandler;
import com.teamdev.jxbrowser.SearchParams;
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
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.SwingUtilities;

import org.mozilla.interfaces.nsIWebBrowser;
import org.w3c.dom.Document;

/**
 * WebBrowserImpl implements WebBrowser interface, contains browser instance and
 * performs useful actions with it.
 *
 */
public final class WebBrowserImpl implements WebBrowser, MozillaWebBrowser {

    /**
     * Set by createBrowser and cleared by dispose. A null value is the disposed state that
     * checkNotDisposed and isDisposed test for.
     */
    private BrowserCore browser;

    /**
     * Per-instance creator that WindowCreatorProxy asks first. While it is null, child windows
     * come from the factory's default creator.
     */
    private WindowCreator windowCreator;

    /**
     * Creates default instance
     */
    WebBrowserImpl() {
        // BrowserCore is always built on the Xpcom event thread. If the constructor already runs
        // there, it builds directly; otherwise the calling thread blocks until the Xpcom thread
        // has run createBrowser. Either way createBrowser runs once, and the Xpcom thread never
        // waits on itself.
        if (Xpcom.isEventDispatchThread()) {
            createBrowser();
        } else {
            Xpcom.invokeAndWait(new Runnable() {
                public void run() {
                    createBrowser();
                }
            });
        }
    }

    /**
     * Runs on the Xpcom event thread. The proxy is installed at once, so windows requested before
     * setWindowCreator is ever called still reach the factory default.
     */
    private void createBrowser() {
        browser = new BrowserCore(4095L);
        browser.setWindowCreator(new WindowCreatorProxy());
        // Give the browser a placeholder window on the Swing thread.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // The stub is attached later, on the Swing thread. Code that runs right after the
                // constructor returns may see the browser before this window is set.
                if (browser != null) {
                    browser.setBrowserWindow(new StubWindow());
                }
            }
        });
    }

    /**
     * Guard for the public methods that call it. It throws IllegalStateException once dispose has
     * cleared the core.
     */
    private void checkNotDisposed() {
        if (browser == null) {
            throw new IllegalStateException("This object has already been disposed");
        }
    }

    /**
     * Returns Swing component which can be embedded into UI hierarchy.
     *
     * @return Swing component.
     */
    public Component getComponent() {
        checkNotDisposed();
        return browser.getComponent();
    }

    /**
     * Loads document at specified URL.
     *
     * @param urlString
     */
    public void navigate(String urlString) {
        checkNotDisposed();
        browser.navigate(urlString);
    }

    /**
     * Loads document at specified URL and displays it with specified referrer URL.
     *
     * @param urlString
     * @param referrerURL
     */
    public void navigate(String urlString, String referrerURL) {
        checkNotDisposed();
        browser.navigate(urlString, referrerURL);
    }

    /**
     * Sets document content.
     *
     * @param htmlContent
     */
    public void setContent(String htmlContent) {
        checkNotDisposed();
        browser.setContent(htmlContent);
    }

    /**
     * Sets document content.
     *
     * @param htmlContent
     */
    public void setContent(String htmlContent, String mimeType) {
        checkNotDisposed();
        browser.setContent(htmlContent, mimeType);
    }

    /**
     * Sets document content.
     *
     * @param htmlContent
     */
    public void setContent(String htmlContent, String mimeType,String charset) {
        checkNotDisposed();
        browser.setContent(htmlContent, mimeType, charset);
    }

    public void setContentWithContext(String htmlContent, String mimeType, String baseURL) {
        checkNotDisposed();
        browser.setContentWithContext(htmlContent, mimeType, baseURL);
    }

    /**
     * Disposes browser instance.
     */
    public void dispose() {
        // A repeated dispose call returns without doing anything.
        if (browser == null) {
            return;
        }
        // The reference is cleared only after BrowserCore.dispose returns. If that call throws,
        // the reference stays and isDisposed still reports false.
        browser.dispose();
        browser = null;
    }

    /**
     * Returns true if this object has already been disposed, false otherwise.
     *
     * @return whether object has already been disposed.
     */
    public boolean isDisposed() {
        if (browser == null) {
            return true;
        }
        return false;
    }

    /**
     * Returns current browser location URL.
     *
     * @return current browser location URL.
     */
    public String getLocationURL() {
        checkNotDisposed();
        return browser.getLocationURL();
    }

    /**
     * Returns current browser title.
     *
     * @return current browser title.
     */
    public String getTitle() {
        checkNotDisposed();
        return browser.getTitle();
    }

    /**
     * Moves forward in the session history
     */
    public void goForward() {
        checkNotDisposed();
        browser.goForward();
    }

    /**
     * Moves back in the session history
     */
    public void goBack() {
        checkNotDisposed();
        browser.goBack();
    }

    /**
     * Stops any pending network connections and/or file loading. Because stop causes loading to halt, any resources that can be shared among multiple instances of WebBrowser may continue to load.
     */
    public void stop() {
        checkNotDisposed();
        browser.stop();
    }

    /**
     * Refreshes current page
     */
    public void refresh() {
        checkNotDisposed();
        browser.refresh();
    }

    /**
     * Adds new request listener
     */
    public void addRequestListener(RequestListener listener) {
        checkNotDisposed();
        browser.addRequestListener(listener);
    }

    /**
     * Removes request listener
     */
    public void removeRequestListener(RequestListener listener) {
        checkNotDisposed();
        browser.removeRequestListener(listener);
    }

    /**
     * Adds new request status listener
     */
    public void addStatusChangeListener(StatusChangeListener listener) {
        checkNotDisposed();
        browser.addStatusChangeListener(listener);
    }

    /**
     * Removes status change listener
     */
    public void removeStatusChangeListener(StatusChangeListener listener) {
        checkNotDisposed();
        browser.removeStatusChangeListener(listener);
    }

    /**
     * Adds new title change listener
     */
    public void addTitleChangeListener(TitleChangeListener listener) {
        checkNotDisposed();
        browser.addTitleChangeListener(listener);
    }

    /**
     * Removes title change listener
     */
    public void removeTitleChangeListener(TitleChangeListener listener) {
        checkNotDisposed();
        browser.removeTitleChangeListener(listener);
    }

    /**
     * Adds new context menu listener
     */
    public void addContextMenuListener(ContextMenuListener listener) {
        checkNotDisposed();
        browser.addContextMenuListener(listener);
    }

    /**
     * Removes context menu listener
     */
    public void removeContextMenuListener(ContextMenuListener listener) {
        checkNotDisposed();
        browser.removeContextMenuListener(listener);
    }

    /**
     * Sets a new window creator
     */
    public void setWindowCreator(WindowCreator windowCreator) {
        checkNotDisposed();
        // Kept in this class rather than passed to BrowserCore. The proxy installed in
        // createBrowser reads this field on every child window request, so a change applies to the
        // next window. Setting null restores the factory default.
        this.windowCreator = windowCreator;
    }

    /**
     * Returns DOM document of frame hierarchy
     *
     * @return DOM document
     */
    public Document getDocument() {
        checkNotDisposed();
        return browser.getDocument();
    }

    /**
     * Returns browser session history wrapper
     *
     * @return browser session history wrapper
     */
    public WebBrowserHistory getHistory() {
        checkNotDisposed();
        return browser.getHistory();
    }

    /**
     * Activates webbrowser - if browser has focus, this call is ignored
     */
    public void activate() {
        checkNotDisposed();
        browser.activate();
    }

    /**
     * Deactivates webbrowser
     */
    public void deactivate() {
        checkNotDisposed();
        browser.deactivate();
    }

    /**
     * Executes given JavaScript in the context of current page.
     *
     * @param script - given JavaScript.
     * @return last evaluated value.
     */
    public String evaluateScript(String script) {
        checkNotDisposed();
        return browser.evaluateScript(script);
    }

    /**
     * Sets custom <code>AsyncHandlerFactory</code> which creates
     * the <code>AsyncHandler</code> objects responsible  for
     * dispatching events in WebBrowser.
     *
     * @param factory <code>AsyncHandlerFactory</code> object.
     */
    public void setAsyncHandler(AsyncHandlerFactory factory) {
      browser.setAsyncHandler(factory);
    }

    /**
     * Returns the asynchronous handler factory used by this browser.
     *
     * @return <code>AsyncHandlerFactory</code> object.
     */
    public AsyncHandlerFactory getAsyncHandler() {
        return browser.getAsyncHandler();
    }

    /**
     * Returns Mozilla WebBrowser instance <code>nsIWebBrowser</code>
     * of this browser component.
     *
     * @return WebBrowser instance
     */
    public nsIWebBrowser getWebBrowser() {
        checkNotDisposed();
        return browser.getWebBrowser();
    }

    /**
     * Installed in BrowserCore once, at creation. The creator can then be swapped later without
     * touching the core.
     */
    private final class WindowCreatorProxy implements WindowCreator {
        public WebBrowserWindow createChildWindow(Component parentComponent, long chromeFlags) {
            WebBrowserWindow window;
            // Delegate window creation to the window creator specified in runtime.
            if ((windowCreator != null)) {
                if ((window = windowCreator.createChildWindow(parentComponent, chromeFlags)) != null) {
                    return window;
                }
                return null;
            }
            // Delegate window creation to the default WindowCreator.
            WindowCreator globalCreator = WebBrowserFactory.getInstance().getDefaultWindowCreator();
            return globalCreator.createChildWindow(parentComponent, chromeFlags);
        }
    }

    /**
     * Saves the entire contents and subframes of a document to a file. The contents of the document are written to <code>file</code> and any external resources associated with the document are saved into a directory at the same location as <code>file</code>.
     * The <code>file</code> is an absolute path to the file that will hold the main contents of the web browser state. For example, if you specify <code>file</code> to be c:\foo\document.html the web browser creates a directory c:\foo\document_files to hold the external resources.
     *
     * @param file             The absolute path to a file in which to save the document. If a file exists at that location, it will be deleted.
     * @param requestListener request listener
     */
    public void saveCurrentDocument(File file, RequestListener requestListener) {
        checkNotDisposed();
        browser.saveCurrentDocument(file, requestListener);
    }

    /**
     * Saves the document referenced by <code>url</code> to a file.
     *
     * @param url              Identifies the document to be saved.
     * @param file             The absolute path to a file in which to save the document.
     * @param requestListener request listener
     */
    public void saveURLtoFile(URL url, File file, RequestListener requestListener) {
        checkNotDisposed();
        browser.saveURLtoFile(url, file, requestListener);
    }

    /**
     * Add custom content handler.
     *
     * @param contentHandler
     */
    public void addContentHandler(ContentHandler contentHandler) {
        checkNotDisposed();
        browser.addContentHandler(contentHandler);
    }

    /**
     * Reset the corresponding bad certification handler implementation.
     *
     * @param badCertHandler
     */
    public void resetBadCertificateHandler(BadCertificateHandler badCertHandler) {
        checkNotDisposed();
        browser.resetBadCertificateHandler(badCertHandler);
    }

    /**
     * Shows native Open File Dialog.
     */
    public void showOpenFileDialog() {
        checkNotDisposed();
        browser.showOpenFileDialog();
    }

    /**
      * Shows native Save File Dialog.
      */
    public void showSaveFileDialog() {
        checkNotDisposed();
        browser.showSaveFileDialog();
    }

    /**
     * Returns the clipboard support facility to provides access to the Clipboard.
     *
     * @return the clipboard support facility.
     */
    public ClipboardSupport getClipboardSupport() {
        checkNotDisposed();
        return browser.getClipboardSupport();
    }

    /**
     * Returns the printing facility to print document content.
     *
     * @return the printing facility to print document content.
     */
    public WebBrowserPrinting getPrinting() {
        checkNotDisposed();
        return browser.getPrinting();
    }

    /**
     * Puts focus at the first element in document.
     */
    public void setFocusAtFirstElement() {
        checkNotDisposed();
        browser.setFocusAtFirstElement();
    }

    /**
    * Find string on the page.
    * @param findString String to find
    * @return true if search was successful
    */
     public boolean findString(String findString) {
        return browser.findString(findString);
     }


    /**
     * Search for specified text on the page.
     *
     * @param findString Text for search.
     * @param searchParams parameters for search.
     *
     * @return <code>true</code> if search was successful or <code>false</code> otherwise.
     */
    public boolean findNext(String findString, SearchParams searchParams) {
        checkNotDisposed();
        return browser.findNext(findString, searchParams);
    }

    /**
     * Set custom preferences for web browser.
     *
     * @param attributes custom preferences for web browser.
     */
    public void setAttributes(BrowserAttributes attributes) {
        browser.setAttributes(attributes);
    }

    /**
     * Get the current preferences of web browser.
     *
     * @return custom preferences for web browser.
     */
    public BrowserAttributes getAttributes() {
        return browser.getAttributes();
    }

    /**
     * Sets the mode of viewing the document. In source view mode the WebBrowser displays
     * the original source of the document if the document was loaded from a text
     * based file. This property can be set to false to restore the normal view mode.
     *
     * @param enabled true to enable the source view mode, false to disable it.
     */
    public void displayAsSource(final boolean enabled) {
        browser.displayAsSource(enabled);
    }

    /**
     * Gets content of current document.
     *
     * @param mimeType additional mime type by which content should be saved.
     * @return the content of current document.
     */
    public String getDocumentContent(final String mimeType) {
        return browser.getDocumentContent(mimeType);
    }

    /**
     * Renders the browser as an image. Image size depends on current browser size.
     * @return image of the current documen
     */
    public BufferedImage toImage() {
        return browser.toImage();
    }

    /**
     * Simulate pressing the "Page Down" key.
     */
    public void pageDown() {
        browser.pageDown();
    }

    /**
     * Simulate pressing the "Page Up" key.
     */
    public void pageUp() {
        browser.pageUp();
    }

    /**
     * Add a listener to get notifications about changes in history.
     * 
     * @param listener add a listener
     */
    public void addHistoryChangeListener(final HistoryChangeListener listener) {
        browser.addHistoryChangeListener(listener);
    }

    /**
     * Remove a listener for history.
     * 
     * @param listener remove a listener
     */
    public void removeHistoryChangeListener(final HistoryChangeListener listener) {
        browser.removeHistoryChangeListener(listener);
    }

    /**
     * Returns true if the web page can go backward, false otherwise.
     * 
     * @return true if the web page can go backward, false otherwise.
     */
    public boolean getCanGoBack() {
        return browser.getCanGoBack();
    }

    /**
     * Returns true if the web page can go forward, false otherwise.
     * 
     * @return true if the web page can go forward, false otherwise.
     */
    public boolean getCanGoForward() {
        return browser.getCanGoForward();
    }

    /**
     * Placeholder window given to the browser in createBrowser. Only close() has an effect; every
     * other setter is ignored and isResizable always reports false.
     */
    private static final class StubWindow implements WebBrowserWindow {

        /**
         * AtomicBoolean makes a close() on one thread visible to isClosed() on another.
         */
        private AtomicBoolean closed = new AtomicBoolean(false);

        public void close() {
            closed.set(true);
        }

        public boolean isClosed() {
            return closed.get();
        }

        public boolean isResizable() {
            return false;
        }

        public void setModal(boolean modal) {
        }

        public void setResizable(boolean resizable) {
        }

        public void setSize(int width, int height) {
        }

        public void setVisible(boolean isVisible) {
        }

        public void setWebBrowser(WebBrowser webBrowser) {
        }
    }

}
