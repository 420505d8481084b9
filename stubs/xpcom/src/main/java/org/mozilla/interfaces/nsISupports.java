package org.mozilla.interfaces;

/** Stand-in for the XPCOM engine's Java interface nsISupports (JavaXPCOM, not served): the members the code calls. */
public interface nsISupports {

  String NS_ISUPPORTS_IID = "{00000000-0000-0000-c000-000000000046}";

  nsISupports queryInterface(String iid);
}
