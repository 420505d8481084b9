package org.mozilla.interfaces;

/** Stand-in for the XPCOM engine's Java interface nsIWindowWatcher (JavaXPCOM, not served): the members the code calls. */
public interface nsIWindowWatcher extends nsISupports {
  String NS_IWINDOWWATCHER_IID = "{963cadc0-81e2-3b51-b98a-62d5bd779feb}";

  void setWindowCreator(nsIWindowCreator creator);
  nsIWebBrowserChrome getChromeForWindow(nsIDOMWindow window);
}
