package org.mozilla.interfaces;

/**
 * Stand-in for the XPCOM engine's Java interface nsIDOMHTMLIFrameElement (JavaXPCOM, not served): the members of
 * the W3C DOM interface it mirrors, which the DOM proxies of the code forward to by name.
 */
public interface nsIDOMHTMLIFrameElement extends nsIDOMHTMLElement {
  String getAlign();
  void setAlign(String align);
  String getFrameBorder();
  void setFrameBorder(String frameBorder);
  String getHeight();
  void setHeight(String height);
  String getLongDesc();
  void setLongDesc(String longDesc);
  String getMarginHeight();
  void setMarginHeight(String marginHeight);
  String getMarginWidth();
  void setMarginWidth(String marginWidth);
  String getName();
  void setName(String name);
  String getScrolling();
  void setScrolling(String scrolling);
  String getSrc();
  void setSrc(String src);
  String getWidth();
  void setWidth(String width);
  nsIDOMDocument getContentDocument();
}
