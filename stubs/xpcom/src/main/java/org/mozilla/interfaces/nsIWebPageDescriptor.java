package org.mozilla.interfaces;

/** Stand-in for the XPCOM engine's Java interface nsIWebPageDescriptor (JavaXPCOM, not served): the members the code calls. */
public interface nsIWebPageDescriptor extends org.mozilla.interfaces.nsISupports {
  String NS_IWEBPAGEDESCRIPTOR_IID = "{6f30b676-3710-4c2c-80b1-0395fb26516e}";

  java.lang.Object getCurrentDescriptor();
  void loadPage(java.lang.Object a0, long a1);
}
