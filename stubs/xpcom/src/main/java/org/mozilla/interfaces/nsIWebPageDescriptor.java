package org.mozilla.interfaces;

/** Stand-in for the XPCOM engine's Java interface nsIWebPageDescriptor (JavaXPCOM, not served): the members the code calls. */
public interface nsIWebPageDescriptor extends nsISupports {
  String NS_IWEBPAGEDESCRIPTOR_IID = "{6f30b676-3710-4c2c-80b1-0395fb26516e}";

  long DISPLAY_AS_SOURCE = 1L;
  long DISPLAY_NORMAL = 2L;

  nsISupports getCurrentDescriptor();
  void loadPage(nsISupports pageDescriptor, long displayType);
}
