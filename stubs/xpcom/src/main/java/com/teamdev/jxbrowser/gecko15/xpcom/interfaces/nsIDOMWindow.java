package com.teamdev.jxbrowser.gecko15.xpcom.interfaces;

/** Stand-in for the maker's Gecko 1.5 bridge type com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIDOMWindow (native, not available): the members the code calls. */
public interface nsIDOMWindow extends com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsISupports {
  com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIDOMDocument getDocument();
  com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIDOMEventTarget getWindowRoot();
}
