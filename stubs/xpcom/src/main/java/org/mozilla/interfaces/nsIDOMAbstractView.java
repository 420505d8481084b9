package org.mozilla.interfaces;

/** Stand-in for the XPCOM engine's Java interface nsIDOMAbstractView (JavaXPCOM, not served): the members the code calls. */
public interface nsIDOMAbstractView extends org.mozilla.interfaces.nsISupports {
  String NS_IDOMABSTRACTVIEW_IID = "{4fdac25d-5ea8-346b-b5ef-fcf9998d9eac}";

}
