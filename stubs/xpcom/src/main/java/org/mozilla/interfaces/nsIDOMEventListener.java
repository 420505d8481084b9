package org.mozilla.interfaces;

/**
 * Stand-in for the XPCOM engine's Java interface nsIDOMEventListener (JavaXPCOM, not served): the members of
 * the W3C DOM interface it mirrors, which the DOM proxies of the code forward to by name.
 */
public interface nsIDOMEventListener extends nsISupports {
  String NS_IDOMEVENTLISTENER_IID = "{77f9c86c-d346-3a6e-9596-22e468beb795}";
  void handleEvent(nsIDOMEvent evt);
}
