package com.teamdev.jxbrowser.gecko15.xpcom.interfaces;

/** Stand-in for the maker's Gecko 1.5 bridge type com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIDOMEventListener (native, not available): the members the code calls. */
public interface nsIDOMEventListener extends com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsISupports {
  void handleEvent(com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIDOMEvent event);
}
