package com.teamdev.jxbrowser.gecko15.xpcom.interfaces;

/** Stand-in for the maker's Gecko 1.5 bridge type com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIDOMEventTarget (native, not available): the members the code calls. */
public interface nsIDOMEventTarget extends com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsISupports {
  void addEventListener(String type, Object listener, boolean useCapture, boolean wantsUntrusted);
  void addEventListener(String type, com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIDOMEventListener listener, boolean useCapture);
  void removeEventListener(String type, Object listener, boolean useCapture);
  void removeEventListener(String type, com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIDOMEventListener listener, boolean useCapture);
}
