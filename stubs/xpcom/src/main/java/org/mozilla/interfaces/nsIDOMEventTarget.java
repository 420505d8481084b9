package org.mozilla.interfaces;

/** Stand-in for the XPCOM engine's Java interface nsIDOMEventTarget (JavaXPCOM, not served): the members the code calls. */
public interface nsIDOMEventTarget extends org.mozilla.interfaces.nsISupports {
  String NS_IDOMEVENTTARGET_IID = "{0be1f5ee-8a9d-3d64-b22b-bbaa398903f1}";

  void addEventListener(java.lang.String a0, org.mozilla.interfaces.nsIDOMEventListener a1, boolean a2);
  boolean dispatchEvent(org.mozilla.interfaces.nsIDOMMouseEvent a0);
}
