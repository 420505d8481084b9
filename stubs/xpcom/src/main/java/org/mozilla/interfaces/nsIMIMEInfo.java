package org.mozilla.interfaces;

/** Stand-in for the XPCOM engine's Java interface nsIMIMEInfo (JavaXPCOM, not served): the members the code calls. */
public interface nsIMIMEInfo extends nsISupports {
  String NS_IMIMEINFO_IID = "{1448b42f-cf0d-466e-9a15-64e876ebe857}";

  String getType();
}
