package org.mozilla.interfaces;

/** Stand-in for the XPCOM engine's Java interface nsIWebBrowserChrome (JavaXPCOM, not served): the members the code calls. */
public interface nsIWebBrowserChrome extends nsISupports {
  String NS_IWEBBROWSERCHROME_IID = "{582dcf9b-0562-3c8b-9eca-93084d2be526}";

  long CHROME_ALL = 4094L;
  long CHROME_MODAL = 536870912L;
  long CHROME_OPENAS_CHROME = 2147483648L;
  long CHROME_OPENAS_DIALOG = 1073741824L;

  void setStatus(long statusType, String status);
  nsIWebBrowser getWebBrowser();
  long getChromeFlags();
  void exitModalEventLoop(long status);
}
