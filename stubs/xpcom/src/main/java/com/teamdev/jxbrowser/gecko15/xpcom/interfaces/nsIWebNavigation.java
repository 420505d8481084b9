package com.teamdev.jxbrowser.gecko15.xpcom.interfaces;

/** Stand-in for the maker's Gecko 1.5 bridge type com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIWebNavigation (native, not available): the members the code calls. */
public interface nsIWebNavigation extends com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsISupports {
  boolean getCanGoBack();
  boolean getCanGoForward();
  com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIURI getCurrentURI();
  com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsISHistory getSessionHistory();
  java.lang.Object goBack();
  java.lang.Object goForward();
  java.lang.Object gotoIndex(int a0);
  void loadURI(java.lang.String a0, long a1, java.lang.Object a2, com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIInputStream a3, java.lang.Object a4);
  java.lang.Object reload(long a0);
  void stop(long a0);
}
