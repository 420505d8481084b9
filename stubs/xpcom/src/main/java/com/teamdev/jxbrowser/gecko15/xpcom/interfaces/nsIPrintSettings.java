package com.teamdev.jxbrowser.gecko15.xpcom.interfaces;

/** Stand-in for the maker's Gecko 1.5 bridge type com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIPrintSettings (native, not available): the members the code calls. */
public interface nsIPrintSettings extends nsISupports {
  void setFooterStrCenter(String footerStrCenter);
  void setFooterStrLeft(String footerStrLeft);
  void setFooterStrRight(String footerStrRight);
  void setHeaderStrCenter(String headerStrCenter);
  void setHeaderStrLeft(String headerStrLeft);
  void setHeaderStrRight(String headerStrRight);
  void setMarginBottom(double marginBottom);
  void setMarginLeft(double marginLeft);
  void setMarginRight(double marginRight);
  void setMarginTop(double marginTop);
  void setNumCopies(int numCopies);
  void setOrientation(int orientation);
}
