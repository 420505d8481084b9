package org.mozilla.interfaces;

/** Stand-in for the XPCOM engine's Java interface nsIRequest (JavaXPCOM, not served): the members the code calls. */
public interface nsIRequest extends nsISupports {
  String NS_IREQUEST_IID = "{188a1346-66da-300c-94f2-ad5d9c5a9c77}";

  String getName();
  boolean isPending();
  long getLoadFlags();
}
