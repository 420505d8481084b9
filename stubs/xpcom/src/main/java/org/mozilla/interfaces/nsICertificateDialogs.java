package org.mozilla.interfaces;

/** Stand-in for the XPCOM engine's Java interface nsICertificateDialogs (JavaXPCOM, not served): the members the code calls. */
public interface nsICertificateDialogs extends org.mozilla.interfaces.nsISupports {
  String NS_ICERTIFICATEDIALOGS_IID = "{b7102e34-7998-31b6-b5c3-ead7250ae89e}";

  Object confirmDownloadCACert(org.mozilla.interfaces.nsIInterfaceRequestor context, org.mozilla.interfaces.nsIX509Cert cert, long[] trust);
}
