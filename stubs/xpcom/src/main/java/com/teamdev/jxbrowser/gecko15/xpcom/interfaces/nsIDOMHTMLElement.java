package com.teamdev.jxbrowser.gecko15.xpcom.interfaces;

/** Stand-in for the maker's Gecko 1.5 bridge type com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIDOMHTMLElement (native, not available): the members the code calls. */
public interface nsIDOMHTMLElement extends com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsISupports {
  String getAttribute(String name);
  boolean hasAttribute(String name);
  void removeAttribute(String name);
}
