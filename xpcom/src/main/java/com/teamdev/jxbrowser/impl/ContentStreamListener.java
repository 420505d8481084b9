/*
 * Stream listener that reports each request's address to a ContentHandler when the request starts,
 * and ignores the data and stop events, so no content bytes are read here.
 */
package com.teamdev.jxbrowser.impl;

import com.teamdev.jxbrowser.ContentHandler;

import java.net.MalformedURLException;
import java.net.URL;

import org.mozilla.interfaces.nsIInputStream;
import org.mozilla.interfaces.nsIRequest;
import org.mozilla.interfaces.nsIStreamListener;
import org.mozilla.interfaces.nsISupports;
import org.mozilla.xpcom.Mozilla;

public final class ContentStreamListener implements nsIStreamListener {
  private ContentHandler handler;

  public ContentStreamListener(ContentHandler handler) {
    this.handler = handler;
  }

  public final void onDataAvailable(nsIRequest request, nsISupports context, nsIInputStream inputStream, long offset, long count) {
  }

  public final void onStartRequest(nsIRequest request, nsISupports context) {
    try {
      // The request name is parsed as a URL; a name that is not a valid URL only prints a stack
      // trace, and the handler is not called.
      handler.handleContent(new URL(request.getName()));
    } catch (MalformedURLException e) {
      e.printStackTrace();
    }
  }

  public final void onStopRequest(nsIRequest request, nsISupports context, long statusCode) {
  }

  public final nsISupports queryInterface(String iid) {
    return Mozilla.queryInterface(this, iid);
  }
}
