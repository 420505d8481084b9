package org.mozilla.interfaces;

/** Stand-in for the XPCOM engine's Java interface nsIWebBrowser (JavaXPCOM, not served): the members the code calls. */
public interface nsIWebBrowser extends nsISupports {
  String NS_IWEBBROWSER_IID = "{90c53bd6-2c11-3aa0-abd2-a3f4e325369d}";

  void addWebBrowserListener(nsISupports listener, String iid);
  void removeWebBrowserListener(nsISupports listener, String iid);
  nsIWebBrowserChrome getContainerWindow();
  void setContainerWindow(nsIWebBrowserChrome containerWindow);
  void setParentURIContentListener(nsIURIContentListener listener);
  nsIDOMWindow getContentDOMWindow();
}
