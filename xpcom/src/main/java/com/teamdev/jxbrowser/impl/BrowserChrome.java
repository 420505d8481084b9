/*
 * Abstract base for the embedding chrome that hosts one Mozilla nsIWebBrowser and answers its
 * window, status, title and focus callbacks. setWebBrowser must run first: it stores the browser,
 * fetches its focus interface, registers a progress listener and sets the docshell item type from
 * the chrome flags. realizeBrowser then builds and shows the native base window under the
 * subclass's site window. When the first non-blank location finishes loading, the window is made
 * visible and the subclass hook onContentFinishedLoading runs, while title and status changes go
 * to an optional ChangeListener.
 */
package com.teamdev.jxbrowser.impl;

import com.teamdev.xpcom.ProxyManager;
import com.teamdev.xpcom.XPCOMManager;
import com.teamdev.xpcom.Xpcom;

import java.util.concurrent.atomic.AtomicReference;

import org.mozilla.interfaces.nsIBaseWindow;
import org.mozilla.interfaces.nsIDOMWindow;
import org.mozilla.interfaces.nsIDocShellTreeItem;
import org.mozilla.interfaces.nsIEmbeddingSiteWindow;
import org.mozilla.interfaces.nsIInterfaceRequestor;
import org.mozilla.interfaces.nsIObserver;
import org.mozilla.interfaces.nsIRequest;
import org.mozilla.interfaces.nsISupports;
import org.mozilla.interfaces.nsIURI;
import org.mozilla.interfaces.nsIWebBrowser;
import org.mozilla.interfaces.nsIWebBrowserChrome;
import org.mozilla.interfaces.nsIWebBrowserChromeFocus;
import org.mozilla.interfaces.nsIWebBrowserFocus;
import org.mozilla.interfaces.nsIWebProgress;
import org.mozilla.interfaces.nsIWebProgressListener;
import org.mozilla.xpcom.Mozilla;

public abstract class BrowserChrome
        implements nsIEmbeddingSiteWindow, nsIInterfaceRequestor, nsIObserver, nsIWebBrowserChrome, nsIWebBrowserChromeFocus {

    /**
     * Receives title changes and status messages; only one listener is held at a time, replaced
     * through setChangeListener.
     */
    public interface ChangeListener {
        public void onTitleChanged(String title);

        public void onStatusChanged(long status, String message);
    }

    private nsIWebBrowser _webBrowser;
    private nsIWebBrowserFocus _webBrowserFocus;
    private nsIBaseWindow _baseWindow;
    private final AtomicReference title;
    private long _flags = nsIWebBrowserChrome.CHROME_ALL;
    private ChangeListener _changeListener;
    /**
     * Volatile so that a true written on the Xpcom thread is seen by isChromeLoaded callers on
     * other threads; it becomes true when the tracked load completes, or at once for the
     * non-chrome item type.
     */
    private volatile boolean _chromeLoaded = false;

    public static final String BLANK_PAGE = "about:blank";
    public static final String STATUS_DONE = "Done";

    protected BrowserChrome() {
        title = new AtomicReference<String>(null);
    }

    /**
     * Registered on the browser in setWebBrowser to detect when the first real page load finishes.
     */
    private final nsIWebProgressListener _webProgressListener =
            new com.teamdev.jxbrowser.impl.progress.WebProgressAdapter() {

                // Name of the last non-blank request seen in onLocationChange; it starts empty, so
                // state changes are ignored until a location has been recorded.
                private String locationName = "";

                public void onLocationChange(nsIWebProgress progress, nsIRequest request, nsIURI location) {
                    // Save the location we started from.
                    if ((request != null) && !request.getName().equals(BLANK_PAGE)) {
                        locationName = request.getName();
                    }
                }

                public synchronized void onStateChange(nsIWebProgress progress,
                                                       nsIRequest request, long stateFlags, long status) {

                    // We are only looking for changes on the initial location.
                    if (request.getName().equals(locationName)) {
                        // Loading is finished when the STOP flag is set for both the window and the network.
                        boolean loaded = ((stateFlags & nsIWebProgressListener.STATE_STOP) == nsIWebProgressListener.STATE_STOP)
                                && ((stateFlags & nsIWebProgressListener.STATE_IS_WINDOW) == nsIWebProgressListener.STATE_IS_WINDOW)
                                && ((stateFlags & nsIWebProgressListener.STATE_IS_NETWORK) == nsIWebProgressListener.STATE_IS_NETWORK);

                        // All three bits are required: a state carrying STATE_STOP and
                        // STATE_IS_NETWORK but not STATE_IS_WINDOW leaves loaded false, so only
                        // the stop of the whole window's network activity counts.
                        if (loaded) {
                            _chromeLoaded = true;
                            // Uses _baseWindow, so realizeBrowser must have run before the tracked
                            // load stops.
                            contentFinishedLoading();
                        }

                    }
                }
            };

    /* (non-Javadoc)
    * @see org.mozilla.xpcom.IMozillaObject#queryInterface(java.lang.String)
    */
    public nsISupports queryInterface(String aIID) {
        return Mozilla.queryInterface(this, aIID);
    }

    public nsISupports getInterface(String id) {
        Xpcom.isEventDispatchThread();

        // A request for the DOM window interface is answered with the browser's content DOM
        // window; every other IID falls back to queryInterface on this object.
        if (id.equals(nsIDOMWindow.NS_IDOMWINDOW_IID)) {
            return _webBrowser.getContentDOMWindow();
        }
        return queryInterface(id);
    }

    public nsIWebBrowser getWebBrowser() {
        assert (Xpcom.isEventDispatchThread());
        return _webBrowser;
    }

    public nsIWebBrowserFocus getWebBrowserFocus() {
        assert (Xpcom.isEventDispatchThread());
        return _webBrowserFocus;
    }

    public nsIBaseWindow getBaseWindow() {
        assert (Xpcom.isEventDispatchThread());
        return _baseWindow;
    }

    public long getChromeFlags() {
        return _flags;
    }

    /**
     * Applies the new flags to the docshell at once if a browser is attached; otherwise
     * setWebBrowser applies them when the browser arrives.
     */
    public void setChromeFlags(long flags) {
        _flags = flags;
        updateBrowserType();
    }

    private void updateBrowserType() {
        assert (Xpcom.isEventDispatchThread());
        if (getWebBrowser() != null) {
            nsIDocShellTreeItem treeItem = (nsIDocShellTreeItem) getWebBrowser().queryInterface(nsIDocShellTreeItem.NS_IDOCSHELLTREEITEM_IID);
            // With CHROME_OPENAS_CHROME the item gets one type and loading is tracked by the
            // progress listener; otherwise it gets the other type and is treated as loaded
            // immediately.
            if ((_flags & nsIWebBrowserChrome.CHROME_OPENAS_CHROME) != 0) {
                treeItem.setItemType(3);
            } else {
                treeItem.setItemType(2);
                _chromeLoaded = true;
            }
        }
    }

    public abstract void setFocus();

    public String getTitle() {
        return (String) title.get();
    }

    public void setWebBrowser(nsIWebBrowser webBrowser) {
        assert (Xpcom.isEventDispatchThread());
        _webBrowser = webBrowser;
        _webBrowserFocus = (nsIWebBrowserFocus) _webBrowser.queryInterface(nsIWebBrowserFocus.NS_IWEBBROWSERFOCUS_IID);
        _webBrowser.addWebBrowserListener(_webProgressListener, nsIWebProgressListener.NS_IWEBPROGRESSLISTENER_IID);
        updateBrowserType();
    }

    public void realizeBrowser() {
        assert (Xpcom.isEventDispatchThread());
        // Calling again is a no-op, since _baseWindow is only assigned here.
        if (_baseWindow != null) {
            // the browser has already been realized
            return;
        }

        XPCOMManager.getInstance();
        ProxyManager proxyManager = ProxyManager.getInstance();
        // Requires setWebBrowser to have run, since both _webBrowser and _webBrowserFocus are used
        // below.
        _baseWindow = (nsIBaseWindow)proxyManager.proxyForObject(_webBrowser, nsIBaseWindow.class, true);
        long parenthWnd = getSiteWindow();
        // The site window handle from the subclass becomes the native parent; position and size
        // start at zero.
        _baseWindow.initWindow(parenthWnd, 0, 0, 0, 0, 0);
        _baseWindow.create();
        _baseWindow.setVisibility(true);
        _webBrowserFocus.activate();
        _baseWindow.setFocus();
    }

    private void updateStatus(long status, String message) {
        String msg = message;
        // A null or empty message is reported as STATUS_DONE, so setStatus(type, "") gives the
        // listener "Done"; with no listener set the status is dropped.
        if (null == msg || 0 == msg.length()) {
            msg = STATUS_DONE;
        }

        if (null != _changeListener) {
            _changeListener.onStatusChanged(status, msg);
        }
    }

    /**
     * Set the status of the window.
     *
     * @param statusType      Type of the status
     * @param status          The status string
     * @param statusContext   An optional context. Can be QI'd to nsIDOMWindow to determine which window should update its status.
     */
    public void setStatusWithContext(long statusType, String status, nsISupports statusContext) {
        // statusContext is not used; every status goes to the single listener.
        updateStatus(statusType, status);
    }

    /**
     * Inform the Chrome that we are loading a link. It can display that on the status bar.
     * @param statusType   Type of the status
     * @param status       The status string
     */
    public void setStatus(long statusType, String status) {
        updateStatus(statusType, status);
    }

    /**
     * Set the title of this window.
     *
     * @param aTitle The title
     */
    public void setTitle(String aTitle) {
        // The listener is told even when the new title equals the old one.
        title.getAndSet(aTitle);

        if (null != _changeListener) {
            _changeListener.onTitleChanged(aTitle);
        }
    }

    public void setChangeListener(ChangeListener listener) {
        _changeListener = listener;
    }

    public abstract void dispose();

    protected boolean isChrome() {
        return ((_flags & nsIWebBrowserChrome.CHROME_OPENAS_CHROME) == nsIWebBrowserChrome.CHROME_OPENAS_CHROME);
    }

    protected boolean isChromeDialod() {
        return ((_flags & nsIWebBrowserChrome.CHROME_OPENAS_DIALOG) == nsIWebBrowserChrome.CHROME_OPENAS_DIALOG);
    }

    protected boolean isChromeLoaded() {
        return _chromeLoaded;
    }

    private void contentFinishedLoading() {
        assert (Xpcom.isEventDispatchThread());
        _chromeLoaded = true;
        // The base window is shown only if it is hidden, and then the subclass hook runs on the
        // Xpcom thread.
        if (!_baseWindow.getVisibility()) {
            _baseWindow.setVisibility(true);
        }
        onContentFinishedLoading();
    }

    public abstract void exitModalEventLoop(long aStatus);

    public abstract long getSiteWindow();

    protected abstract void onContentFinishedLoading();
}
