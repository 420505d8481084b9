package com.teamdev.jxbrowser.gecko15.xpcom.interfaces;

/** Stand-in for the maker's Gecko 1.5 bridge type com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIWebNavigation (native, not available): the members the code calls. */
public interface nsIWebNavigation extends com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsISupports {
  boolean getCanGoBack();
  boolean getCanGoForward();
  com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIURI getCurrentURI();
  com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsISHistory getSessionHistory();
  Object goBack();
  Object goForward();
  Object gotoIndex(int index);
  void loadURI(String uri, long loadFlags, Object referrer, com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIInputStream postData, Object headers);
  Object reload(long reloadFlags);
  void stop(long stopFlags);
}
