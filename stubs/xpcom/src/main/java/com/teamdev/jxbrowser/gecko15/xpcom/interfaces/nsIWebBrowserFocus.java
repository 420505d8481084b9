package com.teamdev.jxbrowser.gecko15.xpcom.interfaces;

/** Stand-in for the maker's Gecko 1.5 bridge type com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIWebBrowserFocus (native, not available): the members the code calls. */
public interface nsIWebBrowserFocus extends com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsISupports {
  Object activate();
  Object deactivate();
  void setFocusedElement(com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIDOMElement element);
  void setFocusedWindow(com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIDOMWindow window);
}
