package org.mozilla.interfaces;

/**
 * Stand-in for the XPCOM engine's Java interface nsIDOMHTMLFontElement (JavaXPCOM, not served): the members of
 * the W3C DOM interface it mirrors, which the DOM proxies of the code forward to by name.
 */
public interface nsIDOMHTMLFontElement extends nsIDOMHTMLElement {
  String getColor();
  void setColor(String color);
  String getFace();
  void setFace(String face);
  String getSize();
  void setSize(String size);
}
