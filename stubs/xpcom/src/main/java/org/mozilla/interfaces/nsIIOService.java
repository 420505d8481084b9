package org.mozilla.interfaces;

/** Stand-in for the XPCOM engine's Java interface nsIIOService (JavaXPCOM, not served): the members the code calls. */
public interface nsIIOService extends org.mozilla.interfaces.nsISupports {
  String NS_IIOSERVICE_IID = "{bddeda3f-9020-4d12-8c70-984ee9f7935e}";

  org.mozilla.interfaces.nsIURI newFileURI(java.lang.Object a0);
  org.mozilla.interfaces.nsIURI newURI(java.lang.String a0, java.lang.Object a1, java.lang.Object a2);
  org.mozilla.interfaces.nsIURI newURI(java.lang.String a0, java.lang.String a1, org.mozilla.interfaces.nsIURI a2);
}
