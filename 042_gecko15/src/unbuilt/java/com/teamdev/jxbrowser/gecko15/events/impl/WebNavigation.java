/*
 * Wraps an nsIWebBrowser so Java callers can drive page navigation and read its history state.
 * Commands that change the page (navigate, stop, refresh, goBack, goForward) are queued with
 * XPCOM.invokeLater and return at once. Queries (currentURI, canGoBack, canGoForward) use
 * XPCOM.invokeAndWait and pass the answer back through an atomic holder. Each queued task gets a
 * fresh nsIWebNavigation from the browser and releases it when done. Request listeners are kept by
 * the progress listener that the constructor registers, and the listener methods here only forward
 * to it.
 */
package com.teamdev.jxbrowser.gecko15.events.impl;

import com.teamdev.jxbrowser.gecko15.events.RequestListener;
import com.teamdev.jxbrowser.gecko15.xpcom.Mozilla;
import com.teamdev.jxbrowser.gecko15.xpcom.XPCOM;
import com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIInputStream;
import com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIURI;
import com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIWebBrowser;
import com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIWebNavigation;
import com.teamdev.jxbrowser.gecko15.xpcom.util.StringInputStreamFactory;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public class WebNavigation {

    private final nsIWebBrowser browser;
    private final WebProgressListenerAdapter progressListener;

    /**
     * Registers the progress listener with the browser under the given interface id, so its
     * callbacks can reach listeners added later through addRequestListener.
     */
    public WebNavigation(final nsIWebBrowser browser) {
        this.browser = browser;
        this.progressListener = new WebProgressListenerAdapter();
        final String iid = "{a0cda7e4-c6ca-11e0-b6a5-001320257da5}";
        browser.addWebBrowserListener(this.progressListener, iid);
    }

    public void navigate(final String url) {
        navigate(url, null);
    }

    /**
     * A null postData means no body stream is built and the load is sent without POST data.
     */
    public void navigate(final String url, final String postData) {
        navigate(url, postData, 0);
    }

    /**
     * All navigate overloads end here, with loadFlags defaulting to 0. The load runs later on the
     * XPCOM side, so this method returns before loading starts.
     */
    public void navigate(final String url, final String postData, final long loadFlags) {
        XPCOM.invokeLater(new Runnable() {
            public void run() {
                final nsIInputStream istream = createPostDataStream(postData);
                final nsIWebNavigation navigation = getNavigation();
                // The remaining loadURI arguments are the referrer and extra headers, and both are
                // left null.
                navigation.loadURI(url, loadFlags, null, istream, null);
                // The navigation reference came from queryInterface, so it is released here once
                // the call has been made.
                Mozilla.release(navigation);
            }
        });
    }

    /**
     * Each call queries the interface again, so every caller owns the returned reference and must
     * release it.
     */
    private nsIWebNavigation getNavigation() {
        return XPCOM.queryInterface(browser, nsIWebNavigation.class);
    }

    /**
     * Puts the headers in front of the body in one stream. For example, postData "a=1" gives
     * "Content-Type: application/x-www-form-urlencoded\r\nContent-Length: 3\r\n\r\na=1".
     */
    private nsIInputStream createPostDataStream(final String postData) {
        if (postData != null) {
            final String headers = String.format(
                    "Content-Type: application/x-www-form-urlencoded\r\n" +
                            "Content-Length: %d\r\n\r\n%s", postData.length(), postData);
            return StringInputStreamFactory.newInputStream(headers);
        }
        // A null stream tells loadURI that there is no POST body.
        return null;
    }

    public void stop() {
        XPCOM.invokeLater(new Runnable() {
            public void run() {
                final nsIWebNavigation navigation = getNavigation();
                // The stop flags are passed to nsIWebNavigation.stop unchanged.
                final long requestStopFlags = 0x3;
                navigation.stop(requestStopFlags);
                Mozilla.release(navigation);
            }
        });
    }

    public void refresh() {
        XPCOM.invokeLater(new Runnable() {
            public void run() {
                final nsIWebNavigation navigation = getNavigation();
                // Reload flags of 0 request a plain reload with no extra options.
                navigation.reload(0L);
                Mozilla.release(navigation);
            }
        });
    }

    /**
     * Blocks until the task has run. It returns "about:blank" when the browser reports no current
     * URI.
     */
    public String currentURI() {
        final AtomicReference<String> result = new AtomicReference<String>("about:blank");
        XPCOM.invokeAndWait(new Runnable() {
            public void run() {
                final nsIWebNavigation navigation = getNavigation();
                final nsIURI currentURI = navigation.getCurrentURI();
                // The navigation reference is released before the URI is read, because the URI is
                // a separate reference that is released on its own below.
                Mozilla.release(navigation);
                if (currentURI != null) {
                    result.set(currentURI.getSpec());
                    Mozilla.release(currentURI);
                }
            }
        });
        return result.get();
    }

    /**
     * The history check runs inside the queued task, so the state at the moment it runs decides
     * the outcome. If there is no back entry, the call does nothing.
     */
    public void goBack() {
        XPCOM.invokeLater(new Runnable() {
            public void run() {
                if (canGoBack()) {
                    final nsIWebNavigation navigation = getNavigation();
                    navigation.goBack();
                    Mozilla.release(navigation);
                }
            }
        });
    }

    /**
     * Same pattern as goBack: when there is no forward entry at run time, nothing happens.
     */
    public void goForward() {
        XPCOM.invokeLater(new Runnable() {
            public void run() {
                if (canGoForward()) {
                    final nsIWebNavigation navigation = getNavigation();
                    navigation.goForward();
                    Mozilla.release(navigation);
                }
            }
        });
    }

    public boolean canGoForward() {
        // The atomic holder lets the anonymous Runnable hand its value back to this thread. It
        // stays false if the task never sets it.
        final AtomicBoolean result = new AtomicBoolean();
        XPCOM.invokeAndWait(new Runnable() {
            public void run() {
                final nsIWebNavigation navigation = getNavigation();
                final boolean canGoForward = navigation.getCanGoForward();
                result.set(canGoForward);
                Mozilla.release(navigation);
            }
        });
        return result.get();
    }

    public boolean canGoBack() {
        final AtomicBoolean result = new AtomicBoolean();
        XPCOM.invokeAndWait(new Runnable() {
            public void run() {
                final nsIWebNavigation navigation = getNavigation();
                final boolean canGoBack = navigation.getCanGoBack();
                result.set(canGoBack);
                Mozilla.release(navigation);
            }
        });
        return result.get();
    }

    /**
     * Listeners are stored in the progress listener and not in this class, so the callbacks reach
     * them directly.
     */
    public void addRequestListener(RequestListener listener) {
        progressListener.addRequestListener(listener);
    }

    public void removeRequestListener(RequestListener listener) {
        progressListener.removeRequestListener(listener);
    }

    public List<RequestListener> getRequestListeners() {
        return progressListener.getRequestListeners();
    }
}
