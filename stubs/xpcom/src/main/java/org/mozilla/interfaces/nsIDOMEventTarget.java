package org.mozilla.interfaces;

/**
 * Stand-in for the XPCOM engine's Java interface nsIDOMEventTarget (JavaXPCOM, not served): the members of
 * the W3C DOM interface it mirrors, which the DOM proxies of the code forward to by name.
 */
public interface nsIDOMEventTarget extends nsISupports {
  String NS_IDOMEVENTTARGET_IID = "{0be1f5ee-8a9d-3d64-b22b-bbaa398903f1}";
  void addEventListener(String type, nsIDOMEventListener listener, boolean useCapture);
  void removeEventListener(String type, nsIDOMEventListener listener, boolean useCapture);
  boolean dispatchEvent(nsIDOMEvent evt);
}
