package org.mozilla.interfaces;

/** Stand-in for the XPCOM engine's Java interface nsIAuthPromptCallback (JavaXPCOM, not served): the members the code calls. */
public interface nsIAuthPromptCallback extends org.mozilla.interfaces.nsISupports {
  String NS_IAUTHPROMPTCALLBACK_IID = "{12b26dcf-ea9c-33b8-8e09-6bd84104b5c7}";

}
