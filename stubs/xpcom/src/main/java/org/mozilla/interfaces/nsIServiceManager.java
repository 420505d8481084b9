package org.mozilla.interfaces;

/** Stand-in for the XPCOM engine's Java interface nsIServiceManager (JavaXPCOM, not served): the members the code calls. */
public interface nsIServiceManager extends nsISupports {

  String NS_ISERVICEMANAGER_IID = "{8bb35ed9-e332-462d-9155-4a002ab5c958}";

  nsISupports getService(String cid, String iid);

  nsISupports getServiceByContractID(String contractId, String iid);
}
