package org.mozilla.interfaces;

/**
 * Stand-in for the XPCOM engine's Java interface nsIDOMHTMLBodyElement (JavaXPCOM, not served): the members of
 * the W3C DOM interface it mirrors, which the DOM proxies of the code forward to by name.
 */
public interface nsIDOMHTMLBodyElement extends nsIDOMHTMLElement {
  String getALink();
  void setALink(String aLink);
  String getBackground();
  void setBackground(String background);
  String getBgColor();
  void setBgColor(String bgColor);
  String getLink();
  void setLink(String link);
  String getText();
  void setText(String text);
  String getVLink();
  void setVLink(String vLink);
}
