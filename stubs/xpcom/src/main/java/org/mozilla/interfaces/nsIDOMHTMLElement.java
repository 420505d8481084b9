package org.mozilla.interfaces;

/** Stand-in for the XPCOM engine's Java interface nsIDOMHTMLElement (JavaXPCOM, not served): the members the code calls. */
public interface nsIDOMHTMLElement extends org.mozilla.interfaces.nsIDOMElement {
  String NS_IDOMHTMLELEMENT_IID = "{7414d425-84ca-393d-86a1-01e2661e5e1e}";

  java.lang.String getAttribute(java.lang.String a0);
  java.lang.Boolean hasAttribute(java.lang.String a0);
  void removeAttribute(java.lang.String a0);
}
