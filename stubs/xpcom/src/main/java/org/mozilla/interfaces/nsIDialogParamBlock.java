package org.mozilla.interfaces;

/** Stand-in for the XPCOM engine's Java interface nsIDialogParamBlock (JavaXPCOM, not served): the members the code calls. */
public interface nsIDialogParamBlock extends org.mozilla.interfaces.nsISupports {
  String NS_IDIALOGPARAMBLOCK_IID = "{323c62b4-9040-34ef-8d79-4870a9605292}";

}
