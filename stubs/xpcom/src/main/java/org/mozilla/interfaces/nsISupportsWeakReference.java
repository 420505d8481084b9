package org.mozilla.interfaces;

/** Stand-in for the XPCOM engine's Java interface nsISupportsWeakReference (JavaXPCOM, not served): the members the code calls. */
public interface nsISupportsWeakReference extends org.mozilla.interfaces.nsISupports {
  String NS_ISUPPORTSWEAKREFERENCE_IID = "{e45d0129-0d7a-3599-88ce-3f1d495d6135}";

}
