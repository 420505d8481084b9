package org.mozilla.interfaces;

/** Stand-in for the XPCOM engine's Java interface nsIArray (JavaXPCOM, not served): the members the code calls. */
public interface nsIArray extends org.mozilla.interfaces.nsISupports {
  String NS_IARRAY_IID = "{114744d9-c369-456e-b55a-52fe52880d2d}";

  long getLength();
  org.mozilla.interfaces.nsISupports queryElementAt(int index, String iid);
}
