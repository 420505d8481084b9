package org.mozilla.interfaces;

/** Stand-in for the XPCOM engine's Java interface nsIDOMXULElement (JavaXPCOM, not served): the members the code calls. */
public interface nsIDOMXULElement extends org.mozilla.interfaces.nsIDOMElement {
  String NS_IDOMXULELEMENT_IID = "{30a4a815-b42a-4f0b-9c10-1e7f727cd135}";

  String getHeight();
  String getWidth();
}
