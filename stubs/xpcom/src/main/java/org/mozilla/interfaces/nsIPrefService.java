package org.mozilla.interfaces;

/** Stand-in for the XPCOM engine's Java interface nsIPrefService (JavaXPCOM, not served): the members the code calls. */
public interface nsIPrefService extends nsISupports {

  String NS_IPREFSERVICE_IID = "{decb9cc7-c08f-4ea5-be91-a8fc637ce2d2}";

  nsIPrefBranch getBranch(String root);

  nsIPrefBranch getDefaultBranch(String root);

  void savePrefFile(nsIFile file);
}
