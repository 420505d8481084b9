package org.mozilla.interfaces;

/** Stand-in for the XPCOM engine's Java interface nsIDOMMimeTypeArray (JavaXPCOM, not served): the members the code calls. */
public interface nsIDOMMimeTypeArray extends org.mozilla.interfaces.nsISupports {
  String NS_IDOMMIMETYPEARRAY_IID = "{220aeeaa-440b-3209-b13e-b407b326fa7b}";

  long getLength();
  org.mozilla.interfaces.nsIDOMMimeType item(int index);
}
