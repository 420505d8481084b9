package com.teamdev.jxbrowser.gecko15.xpcom.interfaces;

/** Stand-in for the maker's Gecko 1.5 bridge type com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIDOMEventTarget (native, not available): the members the code calls. */
public interface nsIDOMEventTarget extends com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsISupports {
  void addEventListener(java.lang.String a0, java.lang.Object a1, boolean a2, boolean a3);
  void addEventListener(java.lang.String a0, com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIDOMEventListener a1, boolean a2);
  void removeEventListener(java.lang.String a0, java.lang.Object a1, boolean a2);
  void removeEventListener(java.lang.String a0, com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIDOMEventListener a1, boolean a2);
}
