package org.mozilla.interfaces;

/** Stand-in for the XPCOM engine's Java interface nsIDOMNSEditableElement (JavaXPCOM, not served): the members the code calls. */
public interface nsIDOMNSEditableElement extends org.mozilla.interfaces.nsISupports {
  String NS_IDOMNSEDITABLEELEMENT_IID = "{b33eb56c-3120-418c-892b-774b00c7dde8}";

  org.mozilla.interfaces.nsIEditor getEditor();
}
