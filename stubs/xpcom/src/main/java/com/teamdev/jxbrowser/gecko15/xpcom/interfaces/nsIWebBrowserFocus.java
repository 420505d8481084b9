package com.teamdev.jxbrowser.gecko15.xpcom.interfaces;

/** Stand-in for the maker's Gecko 1.5 bridge type com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIWebBrowserFocus (native, not available): the members the code calls. */
public interface nsIWebBrowserFocus extends nsISupports {
  void activate();
  void deactivate();
  void setFocusedElement(nsIDOMElement element);
  void setFocusedWindow(nsIDOMWindow window);
}
