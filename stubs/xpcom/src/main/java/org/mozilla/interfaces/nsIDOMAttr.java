package org.mozilla.interfaces;

/**
 * Stand-in for the XPCOM engine's Java interface nsIDOMAttr (JavaXPCOM, not served): the members of
 * the W3C DOM interface it mirrors, which the DOM proxies of the code forward to by name.
 */
public interface nsIDOMAttr extends nsIDOMNode {
  String getName();
  boolean getSpecified();
  String getValue();
  void setValue(String value);
  nsIDOMElement getOwnerElement();
  boolean isId();
}
