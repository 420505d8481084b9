package com.teamdev.jxbrowser.gecko15.xpcom.interfaces;

/** Stand-in for the maker's Gecko 1.5 bridge type com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIWebNavigation (native, not available): the members the code calls. */
public interface nsIWebNavigation extends nsISupports {
  boolean getCanGoBack();
  boolean getCanGoForward();
  nsIURI getCurrentURI();
  nsISHistory getSessionHistory();
  void goBack();
  void goForward();
  void gotoIndex(int index);
  void loadURI(String uri, long loadFlags, nsIURI referrer, nsIInputStream postData,
      nsIInputStream headers);
  void reload(long reloadFlags);
  void stop(long stopFlags);
}
