package org.mozilla.interfaces;

/** Stand-in for the XPCOM engine's Java interface nsIHelperAppLauncher (JavaXPCOM, not served): the members the code calls. */
public interface nsIHelperAppLauncher extends org.mozilla.interfaces.nsICancelable {
  String NS_IHELPERAPPLAUNCHER_IID = "{2afee7bc-00d7-3437-98da-e5e221a32eec}";

  org.mozilla.interfaces.nsIMIMEInfo getMIMEInfo();
  org.mozilla.interfaces.nsIURI getSource();
  String getSuggestedFileName();
  void saveToDisk(org.mozilla.interfaces.nsIFile file, boolean rememberThisPreference);
}
