package org.mozilla.interfaces;

/** Stand-in for the XPCOM engine's Java interface nsIDOMElement (JavaXPCOM, not served): the members the code calls. */
public interface nsIDOMElement extends org.mozilla.interfaces.nsIDOMNode {
  String NS_IDOMELEMENT_IID = "{30103982-8c6e-3da2-92e4-be967745a949}";

  org.mozilla.interfaces.nsIDOMDocument getOwnerDocument();
  org.mozilla.interfaces.nsISupports queryInterface(java.lang.String a0);
}
