package org.mozilla.interfaces;

/** Stand-in for the XPCOM engine's Java interface nsIDOMHTMLDocument (JavaXPCOM, not served): the members the code calls. */
public interface nsIDOMHTMLDocument extends org.mozilla.interfaces.nsIDOMDocument {
  String NS_IDOMHTMLDOCUMENT_IID = "{a6cf9084-15b3-11d2-932e-00805f8add32}";

  org.mozilla.interfaces.nsIDOMHTMLElement getBody();
}
