package org.mozilla.interfaces;

/** Stand-in for the XPCOM engine's Java interface nsIDOMEventListener (JavaXPCOM, not served): the members the code calls. */
public interface nsIDOMEventListener extends org.mozilla.interfaces.nsISupports {
  String NS_IDOMEVENTLISTENER_IID = "{77f9c86c-d346-3a6e-9596-22e468beb795}";

}
