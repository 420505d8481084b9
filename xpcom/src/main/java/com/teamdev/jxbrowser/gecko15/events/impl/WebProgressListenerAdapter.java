/*
 * Implements nsIWebProgressListener by forwarding each progress callback from the browser to a
 * RequestListeners collection, which calls the registered RequestListener objects. The five
 * callbacks cover location, progress, security, state and status changes. Most pass their
 * arguments through unchanged; onLocationChange drops its flags argument. Listener add, remove and
 * list calls and dispose also go to the same collection. queryInterface is handed to
 * XPCOMJavaProxyManager so that native code can obtain the interfaces this Java object implements.
 */
package com.teamdev.jxbrowser.gecko15.events.impl;

import com.teamdev.jxbrowser.gecko15.events.RequestListener;
import com.teamdev.jxbrowser.gecko15.xpcom.XPCOMJavaProxyManager;
import com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIRequest;
import com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsISupports;
import com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIURI;
import com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIWebProgress;
import com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIWebProgressListener;

import java.util.List;

public class WebProgressListenerAdapter implements nsIWebProgressListener {

    /**
     * This is the single store for all listeners. Every callback and every listener-management
     * call goes through it.
     */
    private final RequestListeners listeners = new RequestListeners();

    /**
     * The flags argument is not forwarded, so listeners receive only the progress, request and
     * location.
     */
    public void onLocationChange(nsIWebProgress progress, nsIRequest request, nsIURI location, long flags) {
        listeners.fireLocationChanged(progress, request, location);
    }

    public void onProgressChange(nsIWebProgress progress, nsIRequest request, int curSelfProgress,
                                 int maxSelfProgress, int curTotalProgress,
                                 int maxTotalProgress) {
        listeners.fireProgressChanged(progress, request, curSelfProgress, maxSelfProgress,
                                      curTotalProgress, maxTotalProgress);
    }

    public void onSecurityChange(nsIWebProgress progress, nsIRequest request, long state) {
        listeners.fireSecurityChanged(progress, request, state);
    }

    public void onStateChange(nsIWebProgress progress, nsIRequest request, long stateFlags,
                              long status) {
        listeners.fireStateChanged(progress, request, stateFlags, status);
    }

    public void onStatusChange(nsIWebProgress progress, nsIRequest request, long status,
                               String message) {
        listeners.fireStatusChanged(progress, request, status, message);
    }

    public nsISupports queryInterface(String iid) {
        // Lets the proxy manager resolve the requested interface id against this Java object.
        return XPCOMJavaProxyManager.queryInterface(this, iid);
    }

    public void addRequestListener(RequestListener listener) {
        listeners.addRequestListener(listener);
    }

    public void removeRequestListener(RequestListener listener) {
        listeners.removeRequestListener(listener);
    }

    public List<RequestListener> getRequestListeners() {
        return listeners.getRequestListeners();
    }

    /**
     * Releases the listeners through the collection's dispose.
     */
    public void dispose() {
        listeners.dispose();
    }
}
