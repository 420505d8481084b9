package org.mozilla.interfaces;

/** Stand-in for the XPCOM engine's Java interface nsIDOMNSDocument (JavaXPCOM, not served): the members the code calls. */
public interface nsIDOMNSDocument extends org.mozilla.interfaces.nsISupports {
  String NS_IDOMNSDOCUMENT_IID = "{0b4670f0-e097-3c4a-aed3-605acb5f3dab}";

  org.mozilla.interfaces.nsIDOMElement elementFromPoint(int x, int y);
  org.mozilla.interfaces.nsIDOMElement getActiveElement();
}
