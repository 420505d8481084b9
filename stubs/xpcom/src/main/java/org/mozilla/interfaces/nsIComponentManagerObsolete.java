package org.mozilla.interfaces;

/** Stand-in for the XPCOM engine's Java interface nsIComponentManagerObsolete (JavaXPCOM, not served): the members the code calls. */
public interface nsIComponentManagerObsolete extends nsISupports {

  String NS_ICOMPONENTMANAGEROBSOLETE_IID = "{8458a740-d5dc-11d2-92fb-00e09805570f}";

  nsIFactory findFactory(String cid);
}
