package org.mozilla.interfaces;

/** Stand-in for the XPCOM engine's Java interface nsIWebNavigation (JavaXPCOM, not served): the members the code calls. */
public interface nsIWebNavigation extends org.mozilla.interfaces.nsISupports {
  String NS_IWEBNAVIGATION_IID = "{f5d9e7b0-d930-11d3-b057-00a024ffc08c}";

  boolean getCanGoBack();
  boolean getCanGoForward();
  org.mozilla.interfaces.nsIURI getCurrentURI();
  org.mozilla.interfaces.nsIDOMDocument getDocument();
  org.mozilla.interfaces.nsISHistory getSessionHistory();
  java.lang.Object goBack();
  java.lang.Object goForward();
  java.lang.Object gotoIndex(int a0);
  void loadURI(java.lang.String a0, int a1, java.lang.Object a2, java.lang.Object a3, java.lang.Object a4);
  void loadURI(java.lang.String a0, int a1, java.lang.Object a2, org.mozilla.interfaces.nsIInputStream a3, java.lang.Object a4);
  void loadURI(java.lang.String a0, long a1, java.lang.Object a2, java.lang.Object a3, java.lang.Object a4);
  void loadURI(java.lang.String a0, long a1, java.lang.Object a2, org.mozilla.interfaces.nsIInputStream a3, org.mozilla.interfaces.nsIInputStream a4);
  java.lang.Object reload(int a0);
  java.lang.Object reload(long a0);
  void stop(int a0);
  void stop(long a0);
}
