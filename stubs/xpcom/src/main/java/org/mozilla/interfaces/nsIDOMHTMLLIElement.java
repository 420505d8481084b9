package org.mozilla.interfaces;

/**
 * Stand-in for the XPCOM engine's Java interface nsIDOMHTMLLIElement (JavaXPCOM, not served): the members of
 * the W3C DOM interface it mirrors, which the DOM proxies of the code forward to by name.
 */
public interface nsIDOMHTMLLIElement extends nsIDOMHTMLElement {
  String getType();
  void setType(String type);
  int getValue();
  void setValue(int value);
}
