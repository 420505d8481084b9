package org.mozilla.interfaces;

/** Stand-in for the XPCOM engine's Java interface nsPIPromptService (JavaXPCOM, not served): the members the code calls. */
public interface nsPIPromptService extends nsISupports {

  void doDialog(nsIDOMWindow parent, nsIDialogParamBlock paramBlock, String chromeURL);
}
