package org.mozilla.interfaces;

/**
 * Stand-in for the XPCOM engine's Java interface nsIDOMHTMLFrameElement (JavaXPCOM, not served): the members of
 * the W3C DOM interface it mirrors, which the DOM proxies of the code forward to by name.
 */
public interface nsIDOMHTMLFrameElement extends nsIDOMHTMLElement {
  String getFrameBorder();
  void setFrameBorder(String frameBorder);
  String getLongDesc();
  void setLongDesc(String longDesc);
  String getMarginHeight();
  void setMarginHeight(String marginHeight);
  String getMarginWidth();
  void setMarginWidth(String marginWidth);
  String getName();
  void setName(String name);
  boolean getNoResize();
  void setNoResize(boolean noResize);
  String getScrolling();
  void setScrolling(String scrolling);
  String getSrc();
  void setSrc(String src);
  nsIDOMDocument getContentDocument();
}
