package org.mozilla.interfaces;

/** Stand-in for the XPCOM engine's Java interface nsIX509Cert (JavaXPCOM, not served): the members the code calls. */
public interface nsIX509Cert extends org.mozilla.interfaces.nsISupports {
  String NS_IX509CERT_IID = "{dbd79307-7d56-307b-a4ef-bd860de3eeaa}";

}
