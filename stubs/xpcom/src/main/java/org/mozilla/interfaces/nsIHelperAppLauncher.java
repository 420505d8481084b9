package org.mozilla.interfaces;

/** Stand-in for the XPCOM engine's Java interface nsIHelperAppLauncher (JavaXPCOM, not served): the members the code calls. */
public interface nsIHelperAppLauncher extends org.mozilla.interfaces.nsICancelable {
  String NS_IHELPERAPPLAUNCHER_IID = "{2afee7bc-00d7-3437-98da-e5e221a32eec}";

  java.lang.Object getMIMEInfo();
  org.mozilla.interfaces.nsIURI getSource();
  java.lang.String getSuggestedFileName();
  void saveToDisk(java.lang.Object a0, boolean a1);
}
