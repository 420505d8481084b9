package org.mozilla.interfaces;

/**
 * Stand-in for the XPCOM engine's Java interface nsIDOMHTMLHRElement (JavaXPCOM, not served): the members of
 * the W3C DOM interface it mirrors, which the DOM proxies of the code forward to by name.
 */
public interface nsIDOMHTMLHRElement extends nsIDOMHTMLElement {
  String getAlign();
  void setAlign(String align);
  boolean getNoShade();
  void setNoShade(boolean noShade);
  String getSize();
  void setSize(String size);
  String getWidth();
  void setWidth(String width);
}
