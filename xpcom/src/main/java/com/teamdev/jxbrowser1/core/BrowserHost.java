package com.teamdev.jxbrowser1.core;

public interface BrowserHost {
  org.mozilla.interfaces.nsIWebBrowser getWebBrowser();
  boolean isDisposed();
}
