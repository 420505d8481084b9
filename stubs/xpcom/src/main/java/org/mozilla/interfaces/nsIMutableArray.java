package org.mozilla.interfaces;

/** Stand-in for the XPCOM engine's Java interface nsIMutableArray (JavaXPCOM, not served): the members the code calls. */
public interface nsIMutableArray extends org.mozilla.interfaces.nsIArray {
  String NS_IMUTABLEARRAY_IID = "{af059da0-c85b-40ec-af07-ae4bfdc192cc}";

  void appendElement(org.mozilla.interfaces.nsISupports element, boolean weak);
}
