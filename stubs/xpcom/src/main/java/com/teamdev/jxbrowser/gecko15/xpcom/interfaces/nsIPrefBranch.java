package com.teamdev.jxbrowser.gecko15.xpcom.interfaces;

/** Stand-in for the maker's Gecko 1.5 bridge type com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIPrefBranch (native, not available): the members the code calls. */
public interface nsIPrefBranch extends com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsISupports {
  void setCharPref(String name, String value);
  void setIntPref(String name, Integer value);
}
