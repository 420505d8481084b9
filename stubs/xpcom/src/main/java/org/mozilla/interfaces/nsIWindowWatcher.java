package org.mozilla.interfaces;

/** Stand-in for the XPCOM engine's Java interface nsIWindowWatcher (JavaXPCOM, not served): the members the code calls. */
public interface nsIWindowWatcher extends org.mozilla.interfaces.nsISupports {
  String NS_IWINDOWWATCHER_IID = "{963cadc0-81e2-3b51-b98a-62d5bd779feb}";

  org.mozilla.interfaces.nsIWebBrowserChrome getChromeForWindow(java.lang.Object a0);
  void setWindowCreator(org.mozilla.interfaces.nsIWindowCreator a0);
}
