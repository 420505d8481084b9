package com.teamdev.jxbrowser.gecko15.xpcom.interfaces;

/** Stand-in for the maker's Gecko 1.5 bridge type com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIStringInputStream (native, not available): the members the code calls. */
public interface nsIStringInputStream extends com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIInputStream {
  void setData(String data, int length);
}
