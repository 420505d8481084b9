package org.mozilla.interfaces;

/** Stand-in for the XPCOM engine's Java interface nsIPrintingPromptService (JavaXPCOM, not served): the members the code calls. */
public interface nsIPrintingPromptService extends org.mozilla.interfaces.nsISupports {
  String NS_IPRINTINGPROMPTSERVICE_IID = "{2f3fcf93-6fb1-3081-962f-cbb4591464dc}";

  void showPageSetup(Object parent, org.mozilla.interfaces.nsIPrintSettings settings, org.mozilla.interfaces.nsIObserver observer);
}
