package com.teamdev.jxbrowser.gecko15.xpcom.interfaces;

/** Stand-in for the maker's Gecko 1.5 bridge type com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIWebBrowser (native, not available): the members the code calls. */
public interface nsIWebBrowser extends com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsISupports {
  void addWebBrowserListener(com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIWebProgressListener a0, java.lang.String a1);
  com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIDOMWindow getContentDOMWindow();
  com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsISupports queryInterface(java.lang.String a0);
  void setContainerWindow(java.lang.Object a0);
  void setParentURIContentListener(java.lang.Object a0);
}
