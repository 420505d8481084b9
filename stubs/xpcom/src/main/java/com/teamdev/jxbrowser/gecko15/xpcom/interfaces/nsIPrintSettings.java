package com.teamdev.jxbrowser.gecko15.xpcom.interfaces;

/** Stand-in for the maker's Gecko 1.5 bridge type com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIPrintSettings (native, not available): the members the code calls. */
public interface nsIPrintSettings extends com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsISupports {
  void setFooterStrCenter(java.lang.Object a0);
  void setFooterStrLeft(java.lang.Object a0);
  void setFooterStrRight(java.lang.Object a0);
  void setHeaderStrCenter(java.lang.Object a0);
  void setHeaderStrLeft(java.lang.Object a0);
  void setHeaderStrRight(java.lang.Object a0);
  void setMarginBottom(java.lang.Object a0);
  void setMarginLeft(java.lang.Object a0);
  void setMarginRight(java.lang.Object a0);
  void setMarginTop(java.lang.Object a0);
  void setNumCopies(java.lang.Object a0);
  void setOrientation(int a0);
}
