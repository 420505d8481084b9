/*
 * Content listener that defers to a ContentHandler: type checks pass only the content type to the
 * handler, and doContent hands back a ContentStreamListener that reports the request address.
 * Load-cookie calls are forwarded to the parent listener, so setParentContentListener must be
 * called before them.
 */
package com.teamdev.jxbrowser.impl;

import com.teamdev.jxbrowser.ContentHandler;

import org.mozilla.interfaces.nsIRequest;
import org.mozilla.interfaces.nsIStreamListener;
import org.mozilla.interfaces.nsISupports;
import org.mozilla.interfaces.nsISupportsWeakReference;
import org.mozilla.interfaces.nsIURI;
import org.mozilla.interfaces.nsIURIContentListener;
import org.mozilla.xpcom.Mozilla;

public final class UriContentListener implements nsISupportsWeakReference,
        nsIURIContentListener {
  private final ContentHandler handler;
  private nsIURIContentListener parentListener;

  UriContentListener(ContentHandler handler) {
    this.handler = handler;
  }

  public final boolean canHandleContent(String contentType, boolean isContentPreferred, String[] desiredContentType) {
    return handler.canHandleContent(contentType);
  }

  public final boolean doContent(String contentType, boolean isContentPreferred,
                                 nsIRequest request, nsIStreamListener[] listener_out) {
    // The stream listener goes out through index 0 of the caller's array, which must have at least
    // one slot; the method always returns false.
    listener_out[0] = new ContentStreamListener(handler);
    return false;
  }

  public final nsISupports getLoadCookie() {
    return parentListener.getLoadCookie();
  }

  public final nsIURIContentListener getParentContentListener() {
    return parentListener;
  }


  public final boolean onStartURIOpen(nsIURI uri) {
    return true;
  }

  /**
   * Like getLoadCookie, this throws NullPointerException if no parent listener has been set.
   */
  public final void setLoadCookie(nsISupports cookie) {
    parentListener.setLoadCookie(cookie);
  }

  public final void setParentContentListener(nsIURIContentListener listener) {
    this.parentListener = listener;
  }

  public final nsISupports queryInterface(String iid) {
    return Mozilla.queryInterface(this, iid);
  }

  /**
   * Returns the listener itself rather than a separate weak-reference object.
   */
  public final nsISupports getWeakReference() {
    return this;
  }

  public final boolean isPreferred(String contentType, String[] desiredContentType) {
    return handler.isPreferred(contentType);
  }
}
