package org.mozilla.interfaces;

/** Stand-in for the XPCOM engine's Java interface nsIDOMEvent (JavaXPCOM, not served): the members the code calls. */
public interface nsIDOMEvent extends org.mozilla.interfaces.nsISupports {
  String NS_IDOMEVENT_IID = "{3ac27cfa-fc9a-3e7e-9fac-cc01dcb157f0}";

  org.mozilla.interfaces.nsISupports queryInterface(java.lang.String a0);
}
