/*
 * Decides, for a browser held weakly, whether a URI may be opened and whether a content type is
 * handled. URI opening and MIME type checks are both passed to the browser's web policy delegate.
 * A refusal marks the browser's navigation as finished, so callers are not left waiting. Content
 * is reported as always handleable, and the remaining listener operations throw a not-implemented
 * XPCOM error.
 */
package com.teamdev.jxbrowser.mozilla15;

import com.teamdev.jxbrowser.events.NavigationEvent;
import com.teamdev.jxbrowser.gecko15.xpcom.XPCOMException;
import com.teamdev.jxbrowser.gecko15.xpcom.XPCOMJavaProxyManager;
import com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIRequest;
import com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIStreamListener;
import com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsISupports;
import com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIURI;
import com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIURIContentListener;

import java.lang.ref.WeakReference;

public class MyURIContentListener implements nsIURIContentListener {
  /**
   * Weak reference, so this listener does not keep the browser alive; each callback dereferences
   * it again.
   */
  private WeakReference<MozillaBrowser> browserRef;

  public MyURIContentListener(WeakReference<MozillaBrowser> browserWk) {
    this.browserRef = browserWk;
  }

  public boolean onStartURIOpen(nsIURI uri) {
    NavigationEvent event = new NavigationEvent(browserRef.get(), uri.getSpec());
    boolean allow = browserRef.get().getServices().getWebPolicyDelegate().allowNavigation(event);
    if (!allow) {
      browserRef.get().setNavigationFinished(true);
    }
    // The result is inverted: returning true aborts the load, so a refused navigation returns
    // true.
    return !allow;
  }

  public boolean isPreferred(String contentType, String[] desiredContentType) {
    NavigationEvent event = new NavigationEvent(browserRef.get(), null);
    boolean allowed = browserRef.get().getServices().getWebPolicyDelegate()
        .allowMimeType(contentType, event);
    if (!allowed) {
      browserRef.get().setNavigationFinished(true);
    }
    // Content is preferred only when the policy allows the type and the browser supports it; a
    // refusal by policy also ends the navigation.
    boolean mimeTypeSupported = browserRef.get().isMimeTypeSupported(contentType);
    return allowed && mimeTypeSupported;
  }

  public boolean canHandleContent(String contentType, boolean isContentPreferred, String[] desiredContentType) {
    // Always true, so content filtering rests entirely on isPreferred.
    return true;
  }

  // 2147500033L is NS_ERROR_NOT_IMPLEMENTED
  public boolean doContent(String contentType, boolean isContentPreferred, nsIRequest request, nsIStreamListener[] contentHandler) {
    throw new XPCOMException(2147500033L);
  }

  public nsISupports getLoadCookie() {
    throw new XPCOMException(2147500033L);
  }

  public void setLoadCookie(nsISupports loadCookie) {
    throw new XPCOMException(2147500033L);
  }

  public nsIURIContentListener getParentContentListener() {
    throw new XPCOMException(2147500033L);
  }

  public void setParentContentListener(nsIURIContentListener listener) {
    throw new XPCOMException(2147500033L);
  }

  public nsISupports queryInterface(String uuid) {
    return XPCOMJavaProxyManager.queryInterface(this, uuid);
  }

}
