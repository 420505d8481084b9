package com.teamdev.jxbrowser.gecko15.xpcom.interfaces;

/** Stand-in for the maker's Gecko 1.5 bridge type com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIWebBrowserPrint (native, not available): the members the code calls. */
public interface nsIWebBrowserPrint extends com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsISupports {
  void print(com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIPrintSettings settings, Object progressListener);
}
