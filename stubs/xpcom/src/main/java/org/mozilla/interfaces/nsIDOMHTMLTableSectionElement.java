package org.mozilla.interfaces;

/**
 * Stand-in for the XPCOM engine's Java interface nsIDOMHTMLTableSectionElement (JavaXPCOM, not served): the members of
 * the W3C DOM interface it mirrors, which the DOM proxies of the code forward to by name.
 */
public interface nsIDOMHTMLTableSectionElement extends nsIDOMHTMLElement {
  String getAlign();
  void setAlign(String align);
  String getCh();
  void setCh(String ch);
  String getChOff();
  void setChOff(String chOff);
  String getVAlign();
  void setVAlign(String vAlign);
  nsIDOMHTMLCollection getRows();
  nsIDOMHTMLElement insertRow(int index);
  void deleteRow(int index);
}
