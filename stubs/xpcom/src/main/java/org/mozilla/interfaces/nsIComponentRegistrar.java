package org.mozilla.interfaces;

/** Stand-in for the XPCOM engine's Java interface nsIComponentRegistrar (JavaXPCOM, not served): the members the code calls. */
public interface nsIComponentRegistrar extends nsISupports {

  String NS_ICOMPONENTREGISTRAR_IID = "{2417cbfe-65ad-48a6-b4b6-eb84db174392}";

  void registerFactory(String cid, String className, String contractId, nsIFactory factory);

  void unregisterFactory(String cid, nsIFactory factory);

  String contractIDToCID(String contractId);
}
