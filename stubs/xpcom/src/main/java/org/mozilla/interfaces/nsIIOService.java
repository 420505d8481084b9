package org.mozilla.interfaces;

/** Stand-in for the XPCOM engine's Java interface nsIIOService (JavaXPCOM, not served): the members the code calls. */
public interface nsIIOService extends org.mozilla.interfaces.nsISupports {
  String NS_IIOSERVICE_IID = "{bddeda3f-9020-4d12-8c70-984ee9f7935e}";

  org.mozilla.interfaces.nsIURI newFileURI(Object file);
  org.mozilla.interfaces.nsIURI newURI(String spec, String charset, org.mozilla.interfaces.nsIURI base);
}
