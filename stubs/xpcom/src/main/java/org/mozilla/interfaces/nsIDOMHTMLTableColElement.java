package org.mozilla.interfaces;

/**
 * Stand-in for the XPCOM engine's Java interface nsIDOMHTMLTableColElement (JavaXPCOM, not served): the members of
 * the W3C DOM interface it mirrors, which the DOM proxies of the code forward to by name.
 */
public interface nsIDOMHTMLTableColElement extends nsIDOMHTMLElement {
  String getAlign();
  void setAlign(String align);
  String getCh();
  void setCh(String ch);
  String getChOff();
  void setChOff(String chOff);
  int getSpan();
  void setSpan(int span);
  String getVAlign();
  void setVAlign(String vAlign);
  String getWidth();
  void setWidth(String width);
}
