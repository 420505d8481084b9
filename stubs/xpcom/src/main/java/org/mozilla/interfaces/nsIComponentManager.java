package org.mozilla.interfaces;

/** Stand-in for the XPCOM engine's Java interface nsIComponentManager (JavaXPCOM, not served): the members the code calls. */
public interface nsIComponentManager extends nsISupports {

  String NS_ICOMPONENTMANAGER_IID = "{a88e5a60-205a-4bb1-94e1-2628daf51eae}";

  nsISupports createInstance(String cid, nsISupports outer, String iid);

  nsISupports createInstanceByContractID(String contractId, nsISupports outer, String iid);
}
