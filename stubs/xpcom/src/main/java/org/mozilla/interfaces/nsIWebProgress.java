package org.mozilla.interfaces;

/** Stand-in for the XPCOM engine's Java interface nsIWebProgress (JavaXPCOM, not served): the members the code calls. */
public interface nsIWebProgress extends nsISupports {
  String NS_IWEBPROGRESS_IID = "{4ea5f823-e98a-3e7e-9fa1-15b9f12cca29}";

  boolean getIsLoadingDocument();
}
