package org.mozilla.interfaces;

/** Stand-in for the XPCOM engine's Java interface nsIWebBrowser (JavaXPCOM, not served): the members the code calls. */
public interface nsIWebBrowser extends org.mozilla.interfaces.nsISupports {
  String NS_IWEBBROWSER_IID = "{90c53bd6-2c11-3aa0-abd2-a3f4e325369d}";

  void addWebBrowserListener(java.lang.Object a0, java.lang.String a1);
  void addWebBrowserListener(org.mozilla.interfaces.nsISHistoryListener a0, java.lang.String a1);
  void addWebBrowserListener(org.mozilla.interfaces.nsIWebProgressListener a0, java.lang.String a1);
  org.mozilla.interfaces.nsIWebBrowserChrome getContainerWindow();
  org.mozilla.interfaces.nsIDOMWindow getContentDOMWindow();
  org.mozilla.interfaces.nsISupports queryInterface(java.lang.String a0);
  void removeWebBrowserListener(java.lang.Object a0, java.lang.String a1);
  void setContainerWindow(java.lang.Object a0);
  void setContainerWindow(org.mozilla.interfaces.nsIContextMenuListener2 a0);
  void setParentURIContentListener(java.lang.Object a0);
  void setParentURIContentListener(org.mozilla.interfaces.nsIURIContentListener a0);
}
