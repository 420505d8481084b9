/*
 * Wraps a Gecko browser's nsIWebNavigation to load pages, stop, reload, step through history and
 * read the current address, and relays the browser's progress callbacks to registered request
 * listeners. Commands that change the page are queued on the XPCOM thread with invokeLater and
 * return at once. Queries block in invokeAndWait and carry the answer back through an atomic
 * holder. Every task queries nsIWebNavigation from the browser afresh and releases it before
 * finishing. The inner ProgressListener is registered with the browser in the constructor and
 * forwards each callback to the shared RequestListeners, and dispose clears those listeners and
 * unregisters that listener's stub.
 */
package com.teamdev.jxbrowser.gecko15;

import com.teamdev.jxbrowser.gecko15.events.RequestListener;
import com.teamdev.jxbrowser.gecko15.events.impl.RequestListeners;
import com.teamdev.jxbrowser.gecko15.xpcom.Mozilla;
import com.teamdev.jxbrowser.gecko15.xpcom.XPCOM;
import com.teamdev.jxbrowser.gecko15.xpcom.XPCOMJavaProxyManager;
import com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIInputStream;
import com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIRequest;
import com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsISupports;
import com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIURI;
import com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIWebBrowser;
import com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIWebNavigation;
import com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIWebProgress;
import com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIWebProgressListener;
import com.teamdev.jxbrowser.gecko15.xpcom.util.StringInputStreamFactory;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public class WebNavigation {

    private final nsIWebBrowser browser;
    private final RequestListeners requestListeners;
    /**
     * Kept as a field so that dispose can unregister the same object that the constructor
     * registered with the browser.
     */
    private final ProgressListener progressListener;

    public WebNavigation(nsIWebBrowser browser) {
        this.browser = browser;

        requestListeners = new RequestListeners();
        progressListener = new ProgressListener();

        // Registering here means request listeners can receive progress events from the first
        // navigation onward, with no separate start call.
        browser.addWebBrowserListener(progressListener, "{a0cda7e4-c6ca-11e0-b6a5-001320257da5}");
    }

    public void navigate(String url) {
        navigate(url, null);
    }

    public void navigate(final String url, final String postData) {
        navigate(url, postData, 0L);
    }

    /**
     * Returns before loading begins because the work is only queued; loadFlags goes to loadURI
     * unchanged, and a null postData sends no post stream.
     */
    public void navigate(final String url, final String postData, final long loadFlags) {
        XPCOM.invokeLater(new Runnable() {
            public void run() {
                nsIInputStream postDataStream = createPostDataStream(postData);
                nsIWebNavigation navigation = getNavigation();
                navigation.loadURI(url, loadFlags, null, postDataStream, null);

                // Releases the reference taken by getNavigation in this task; every task below
                // pairs each query with one release in the same way.
                Mozilla.release(navigation);
            }
        });
    }

    private nsIWebNavigation getNavigation() {
        return XPCOM.queryInterface(browser, nsIWebNavigation.class);
    }

    /**
     * Builds the headers-plus-body form that loadURI takes as post data, for example "a=1&b=2"
     * becomes the Content-Type line, "Content-Length: 7", a blank line and then "a=1&b=2". The
     * length is postData.length(), a count of Java chars; null returns a null stream.
     */
    private nsIInputStream createPostDataStream(String postData) {
        if (postData != null) {
            String rawData = String.format(
                    "Content-Type: application/x-www-form-urlencoded\r\n" +
                    "Content-Length: %d\r\n" +
                    "\r\n" +
                    "%s", postData.length(), postData);
            return StringInputStreamFactory.newInputStream(rawData);
        } else {
            return null;
        }
    }

    /**
     * Queued like navigate and not awaited, so the page may still be loading when this method
     * returns.
     */
    public void stop() {
        XPCOM.invokeLater(new Runnable() {
            public void run() {
                nsIWebNavigation navigation = getNavigation();
                navigation.stop(3L);

                Mozilla.release(navigation);
            }
        });
    }

    public void refresh() {
        XPCOM.invokeLater(new Runnable() {
            public void run() {
                nsIWebNavigation navigation = getNavigation();
                navigation.reload(0L);

                Mozilla.release(navigation);
            }
        });
    }

    /**
     * Blocks the caller until the XPCOM thread has run the task, and returns "about:blank" when
     * the navigation reports no current URI.
     */
    public String currentURI() {
        final AtomicReference<String> currentUri = new AtomicReference<String>("about:blank");

        XPCOM.invokeAndWait(new Runnable() {
            public void run() {
                nsIWebNavigation navigation = getNavigation();
                nsIURI currentURI = navigation.getCurrentURI();

                Mozilla.release(navigation);
                // The navigation is released first because only the URI object is still needed;
                // the URI is released only after its spec has been copied out.
                if (currentURI != null) {
                    currentUri.set(currentURI.getSpec());
                    Mozilla.release(currentURI);
                }
            }
        });

        return currentUri.get();
    }

    public void goBack() {
        XPCOM.invokeLater(new Runnable() {
            public void run() {
                // The history check runs when the queued task runs, not at call time, so the step
                // is skipped if no back entry exists at that moment.
                if (canGoBack()) {
                    nsIWebNavigation navigation = getNavigation();
                    navigation.goBack();

                    Mozilla.release(navigation);
                }
            }
        });
    }

    public void goForward() {
        XPCOM.invokeLater(new Runnable() {
            public void run() {
                if (canGoForward()) {
                    nsIWebNavigation navigation = getNavigation();
                    navigation.goForward();

                    Mozilla.release(navigation);
                }
            }
        });
    }

    /**
     * The AtomicBoolean starts false and carries the value from the XPCOM thread to the blocked
     * caller, which reads it only after invokeAndWait returns.
     */
    public boolean canGoForward() {
        final AtomicBoolean forward = new AtomicBoolean();

        XPCOM.invokeAndWait(new Runnable() {
            public void run() {
                nsIWebNavigation navigation = getNavigation();

                forward.set(navigation.getCanGoForward());

                Mozilla.release(navigation);
            }
        });

        return forward.get();
    }

    public boolean canGoBack() {
        final AtomicBoolean back = new AtomicBoolean();

        XPCOM.invokeAndWait(new Runnable() {
            public void run() {
                nsIWebNavigation navigation = getNavigation();

                back.set(navigation.getCanGoBack());

                Mozilla.release(navigation);
            }
        });

        return back.get();
    }

    public void addRequestListener(RequestListener listener) {
        requestListeners.addRequestListener(listener);
    }

    public void removeRequestListener(RequestListener listener) {
        requestListeners.removeRequestListener(listener);
    }

    public List<RequestListener> getRequestListeners() {
        return requestListeners.getRequestListeners();
    }

    /**
     * Clears the request listeners, then unregisters the stub of the progress listener that the
     * constructor registered.
     */
    public void dispose() {
        requestListeners.dispose();

        XPCOMJavaProxyManager.unregisterXPTCStub(progressListener);
    }

    /**
     * Forwards each progress callback unchanged to the shared requestListeners, so every listener
     * added through WebNavigation receives it.
     */
    private class ProgressListener implements nsIWebProgressListener {

        public void onLocationChange(nsIWebProgress webProgress, nsIRequest request, nsIURI location, long flags) {
            requestListeners.fireLocationChanged(webProgress, request, location);
        }

        public void onProgressChange(
                nsIWebProgress webProgress, nsIRequest request, int curSelfProgress,
                int maxSelfProgress, int curTotalProgress, int maxTotalProgress) {
            requestListeners.fireProgressChanged(
                    webProgress, request, curSelfProgress, maxSelfProgress,
                    curTotalProgress, maxTotalProgress);
        }

        public void onSecurityChange(nsIWebProgress webProgress, nsIRequest request, long state) {
            requestListeners.fireSecurityChanged(webProgress, request, state);
        }

        public void onStateChange(nsIWebProgress webProgress, nsIRequest request, long stateFlags, long status) {
            requestListeners.fireStateChanged(webProgress, request, stateFlags, status);
        }

        public void onStatusChange(nsIWebProgress webProgress, nsIRequest request, long status, String message) {
            requestListeners.fireStatusChanged(webProgress, request, status, message);
        }

        /**
         * Lets the XPCOM side query this Java object for its interfaces through the proxy manager.
         */
        public nsISupports queryInterface(String iid) {
            return XPCOMJavaProxyManager.queryInterface(this, iid);
        }

        /**
         * Acts on the same requestListeners instance as the outer class's methods of the same
         * name.
         */
        public void addRequestListener(RequestListener listener) {
            requestListeners.addRequestListener(listener);
        }

        public void removeRequestListener(RequestListener listener) {
            requestListeners.removeRequestListener(listener);
        }

        public List<RequestListener> getRequestListeners() {
            return requestListeners.getRequestListeners();
        }
    }
}
