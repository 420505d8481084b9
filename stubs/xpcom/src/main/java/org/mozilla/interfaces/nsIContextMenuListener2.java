package org.mozilla.interfaces;

/** Stand-in for the XPCOM engine's Java interface nsIContextMenuListener2 (JavaXPCOM, not served): the members the code calls. */
public interface nsIContextMenuListener2 extends org.mozilla.interfaces.nsISupports {
  String NS_ICONTEXTMENULISTENER2_IID = "{0908fd3a-85ee-3240-bb0a-a2cebe7fc1d0}";

}
