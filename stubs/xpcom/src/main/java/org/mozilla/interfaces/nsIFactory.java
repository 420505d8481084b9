package org.mozilla.interfaces;

/** Stand-in for the XPCOM engine's Java interface nsIFactory (JavaXPCOM, not served): the members the code calls. */
public interface nsIFactory extends nsISupports {

  String NS_IFACTORY_IID = "{00000001-0000-0000-c000-000000000046}";

  nsISupports createInstance(nsISupports outer, String iid);

  void lockFactory(boolean lock);
}
