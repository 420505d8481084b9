package com.teamdev.jxbrowser.gecko15.xpcom.interfaces;

/** Stand-in for the maker's Gecko 1.5 bridge type com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIPrintSettings (native, not available): the members the code calls. */
public interface nsIPrintSettings extends com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsISupports {
  void setFooterStrCenter(Object footerStrCenter);
  void setFooterStrLeft(Object footerStrLeft);
  void setFooterStrRight(Object footerStrRight);
  void setHeaderStrCenter(Object headerStrCenter);
  void setHeaderStrLeft(Object headerStrLeft);
  void setHeaderStrRight(Object headerStrRight);
  void setMarginBottom(Object marginBottom);
  void setMarginLeft(Object marginLeft);
  void setMarginRight(Object marginRight);
  void setMarginTop(Object marginTop);
  void setNumCopies(Object numCopies);
  void setOrientation(int orientation);
}
