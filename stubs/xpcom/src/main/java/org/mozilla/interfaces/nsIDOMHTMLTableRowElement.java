package org.mozilla.interfaces;

/**
 * Stand-in for the XPCOM engine's Java interface nsIDOMHTMLTableRowElement (JavaXPCOM, not served): the members of
 * the W3C DOM interface it mirrors, which the DOM proxies of the code forward to by name.
 */
public interface nsIDOMHTMLTableRowElement extends nsIDOMHTMLElement {
  int getRowIndex();
  int getSectionRowIndex();
  nsIDOMHTMLCollection getCells();
  String getAlign();
  void setAlign(String align);
  String getBgColor();
  void setBgColor(String bgColor);
  String getCh();
  void setCh(String ch);
  String getChOff();
  void setChOff(String chOff);
  String getVAlign();
  void setVAlign(String vAlign);
  nsIDOMHTMLElement insertCell(int index);
  void deleteCell(int index);
}
