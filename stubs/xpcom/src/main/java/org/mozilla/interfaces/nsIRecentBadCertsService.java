package org.mozilla.interfaces;

/** Stand-in for the XPCOM engine's Java interface nsIRecentBadCertsService (JavaXPCOM, not served): the members the code calls. */
public interface nsIRecentBadCertsService extends org.mozilla.interfaces.nsISupports {
  String NS_IRECENTBADCERTSSERVICE_IID = "{d8d4caf3-8e2a-37ff-ae25-865202262acf}";

  org.mozilla.interfaces.nsISSLStatus getRecentBadCert(String hostWithPort);
}
