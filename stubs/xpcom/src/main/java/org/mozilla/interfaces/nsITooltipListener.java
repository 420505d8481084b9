package org.mozilla.interfaces;

/** Stand-in for the XPCOM engine's Java interface nsITooltipListener (JavaXPCOM, not served): the members the code calls. */
public interface nsITooltipListener extends org.mozilla.interfaces.nsISupports {
  String NS_ITOOLTIPLISTENER_IID = "{83838426-07ef-34fa-b36b-188cd66e38a3}";

}
