package com.teamdev.jxbrowser.gecko15.xpcom.interfaces;

/** Stand-in for the maker's Gecko 1.5 bridge type com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIWebBrowser (native, not available): the members the code calls. */
public interface nsIWebBrowser extends com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsISupports {
  void addWebBrowserListener(com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIWebProgressListener listener, String iid);
  com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIDOMWindow getContentDOMWindow();
  com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsISupports queryInterface(String iid);
  void setContainerWindow(Object containerWindow);
  void setParentURIContentListener(Object listener);
}
