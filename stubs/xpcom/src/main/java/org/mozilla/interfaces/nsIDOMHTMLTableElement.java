package org.mozilla.interfaces;

/**
 * Stand-in for the XPCOM engine's Java interface nsIDOMHTMLTableElement (JavaXPCOM, not served): the members of
 * the W3C DOM interface it mirrors, which the DOM proxies of the code forward to by name.
 */
public interface nsIDOMHTMLTableElement extends nsIDOMHTMLElement {
  nsIDOMHTMLTableCaptionElement getCaption();
  void setCaption(nsIDOMHTMLTableCaptionElement caption);
  nsIDOMHTMLTableSectionElement getTHead();
  void setTHead(nsIDOMHTMLTableSectionElement tHead);
  nsIDOMHTMLTableSectionElement getTFoot();
  void setTFoot(nsIDOMHTMLTableSectionElement tFoot);
  nsIDOMHTMLCollection getRows();
  nsIDOMHTMLCollection getTBodies();
  String getAlign();
  void setAlign(String align);
  String getBgColor();
  void setBgColor(String bgColor);
  String getBorder();
  void setBorder(String border);
  String getCellPadding();
  void setCellPadding(String cellPadding);
  String getCellSpacing();
  void setCellSpacing(String cellSpacing);
  String getFrame();
  void setFrame(String frame);
  String getRules();
  void setRules(String rules);
  String getSummary();
  void setSummary(String summary);
  String getWidth();
  void setWidth(String width);
  nsIDOMHTMLElement createTHead();
  void deleteTHead();
  nsIDOMHTMLElement createTFoot();
  void deleteTFoot();
  nsIDOMHTMLElement createCaption();
  void deleteCaption();
  nsIDOMHTMLElement insertRow(int index);
  void deleteRow(int index);
}
