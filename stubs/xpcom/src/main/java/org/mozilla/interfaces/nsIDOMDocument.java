package org.mozilla.interfaces;

/** Stand-in for the XPCOM engine's Java interface nsIDOMDocument (JavaXPCOM, not served): the members the code calls. */
public interface nsIDOMDocument extends org.mozilla.interfaces.nsIDOMNode {
  String NS_IDOMDOCUMENT_IID = "{6b9ca463-67e1-374e-81fa-324d29ccdd62}";

  org.mozilla.interfaces.nsIDOMElement createElementNS(java.lang.String a0, java.lang.String a1);
  org.mozilla.interfaces.nsIDOMElement getDocumentElement();
  org.mozilla.interfaces.nsISupports queryInterface(java.lang.String a0);
}
