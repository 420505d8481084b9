package org.mozilla.interfaces;

/** Stand-in for the XPCOM engine's Java interface nsIDOMMimeType (JavaXPCOM, not served): the members the code calls. */
public interface nsIDOMMimeType extends org.mozilla.interfaces.nsISupports {
  String NS_IDOMMIMETYPE_IID = "{37881d59-4949-34bd-aa0b-0889ae7ba9fd}";

  Object getType();
}
