package org.mozilla.interfaces;

/** Stand-in for the XPCOM engine's Java interface nsISimpleEnumerator (JavaXPCOM, not served): the members the code calls. */
public interface nsISimpleEnumerator extends org.mozilla.interfaces.nsISupports {
  String NS_ISIMPLEENUMERATOR_IID = "{bc89d418-8134-3489-a8d1-a7e7cf075eaf}";

  org.mozilla.interfaces.nsISupports getNext();
  boolean hasMoreElements();
}
