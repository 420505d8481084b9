package org.mozilla.interfaces;

/**
 * Stand-in for the XPCOM engine's Java interface nsIDOMHTMLOListElement (JavaXPCOM, not served): the members of
 * the W3C DOM interface it mirrors, which the DOM proxies of the code forward to by name.
 */
public interface nsIDOMHTMLOListElement extends nsIDOMHTMLElement {
  boolean getCompact();
  void setCompact(boolean compact);
  int getStart();
  void setStart(int start);
  String getType();
  void setType(String type);
}
