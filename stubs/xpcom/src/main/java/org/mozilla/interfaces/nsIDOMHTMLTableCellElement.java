package org.mozilla.interfaces;

/**
 * Stand-in for the XPCOM engine's Java interface nsIDOMHTMLTableCellElement (JavaXPCOM, not served): the members of
 * the W3C DOM interface it mirrors, which the DOM proxies of the code forward to by name.
 */
public interface nsIDOMHTMLTableCellElement extends nsIDOMHTMLElement {
  int getCellIndex();
  String getAbbr();
  void setAbbr(String abbr);
  String getAlign();
  void setAlign(String align);
  String getAxis();
  void setAxis(String axis);
  String getBgColor();
  void setBgColor(String bgColor);
  String getCh();
  void setCh(String ch);
  String getChOff();
  void setChOff(String chOff);
  int getColSpan();
  void setColSpan(int colSpan);
  String getHeaders();
  void setHeaders(String headers);
  String getHeight();
  void setHeight(String height);
  boolean getNoWrap();
  void setNoWrap(boolean noWrap);
  int getRowSpan();
  void setRowSpan(int rowSpan);
  String getScope();
  void setScope(String scope);
  String getVAlign();
  void setVAlign(String vAlign);
  String getWidth();
  void setWidth(String width);
}
