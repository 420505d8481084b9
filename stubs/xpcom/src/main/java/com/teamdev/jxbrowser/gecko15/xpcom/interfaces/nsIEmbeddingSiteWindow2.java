package com.teamdev.jxbrowser.gecko15.xpcom.interfaces;

/** Stand-in for the maker's Gecko 1.5 bridge type com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIEmbeddingSiteWindow2 (native, not available): the members the code calls. */
public interface nsIEmbeddingSiteWindow2 extends com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsISupports {
  long getSiteWindow();
  void setTitle(String title);
}
