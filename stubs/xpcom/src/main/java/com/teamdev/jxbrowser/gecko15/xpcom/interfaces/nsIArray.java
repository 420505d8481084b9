package com.teamdev.jxbrowser.gecko15.xpcom.interfaces;

/** Stand-in for the maker's Gecko 1.5 bridge type com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIArray (native, not available): the members the code calls. */
public interface nsIArray extends com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsISupports {
  long getLength();
  java.lang.Object queryElementAt(int a0, java.lang.String a1);
}
