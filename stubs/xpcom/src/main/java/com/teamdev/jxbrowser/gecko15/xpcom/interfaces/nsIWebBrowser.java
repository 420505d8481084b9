package com.teamdev.jxbrowser.gecko15.xpcom.interfaces;

/** Stand-in for the maker's Gecko 1.5 bridge type com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIWebBrowser (native, not available): the members the code calls. */
public interface nsIWebBrowser extends nsISupports {
  void addWebBrowserListener(nsIWebProgressListener listener, String iid);
  nsIDOMWindow getContentDOMWindow();
  nsISupports queryInterface(String iid);
  void setContainerWindow(nsIWebBrowserChrome2 containerWindow);
  void setParentURIContentListener(nsIURIContentListener listener);
}
