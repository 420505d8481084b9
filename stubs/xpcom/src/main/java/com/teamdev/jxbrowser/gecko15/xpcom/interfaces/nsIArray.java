package com.teamdev.jxbrowser.gecko15.xpcom.interfaces;

/** Stand-in for the maker's Gecko 1.5 bridge type com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIArray (native, not available): the members the code calls. */
public interface nsIArray extends com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsISupports {
  long getLength();
  Object queryElementAt(int index, String iid);
}
