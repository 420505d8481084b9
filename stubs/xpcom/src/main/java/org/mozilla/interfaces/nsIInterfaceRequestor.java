package org.mozilla.interfaces;

/** Stand-in for the XPCOM engine's Java interface nsIInterfaceRequestor (JavaXPCOM, not served): the members the code calls. */
public interface nsIInterfaceRequestor extends nsISupports {
  String NS_IINTERFACEREQUESTOR_IID = "{033a1470-8b2a-11d3-af88-00a024ffc08c}";

  nsISupports getInterface(String iid);
}
