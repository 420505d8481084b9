package org.mozilla.interfaces;

/** Stand-in for the XPCOM engine's Java interface nsIWebNavigation (JavaXPCOM, not served): the members the code calls. */
public interface nsIWebNavigation extends nsISupports {
  String NS_IWEBNAVIGATION_IID = "{f5d9e7b0-d930-11d3-b057-00a024ffc08c}";

  long LOAD_FLAGS_NONE = 0L;
  long STOP_ALL = 3L;

  boolean getCanGoBack();
  boolean getCanGoForward();
  void goBack();
  void goForward();
  void gotoIndex(int index);
  void loadURI(String uri, long loadFlags, nsIURI referrer, nsIInputStream postData,
      nsIInputStream headers);
  void reload(long reloadFlags);
  void stop(long stopFlags);
  nsIDOMDocument getDocument();
  nsIURI getCurrentURI();
  nsISHistory getSessionHistory();
}
