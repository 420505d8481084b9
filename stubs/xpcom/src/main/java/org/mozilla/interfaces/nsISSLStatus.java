package org.mozilla.interfaces;

/** Stand-in for the XPCOM engine's Java interface nsISSLStatus (JavaXPCOM, not served): the members the code calls. */
public interface nsISSLStatus extends org.mozilla.interfaces.nsISupports {
  String NS_ISSLSTATUS_IID = "{411c5773-10d2-31fe-8054-d6dd5d70b924}";

  boolean getIsDomainMismatch();
  boolean getIsNotValidAtThisTime();
  boolean getIsUntrusted();
  org.mozilla.interfaces.nsIX509Cert getServerCert();
}
