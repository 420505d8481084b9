package org.mozilla.interfaces;

/** Stand-in for the XPCOM engine's Java interface nsIDOMHTMLInputElement (JavaXPCOM, not served): the members the code calls. */
public interface nsIDOMHTMLInputElement extends org.mozilla.interfaces.nsIDOMHTMLElement {
  String NS_IDOMHTMLINPUTELEMENT_IID = "{a6cf9093-15b3-11d2-932e-00805f8add32}";

  java.lang.Object blur();
}
