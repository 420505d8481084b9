package org.mozilla.interfaces;

/** Stand-in for the XPCOM engine's Java interface nsICacheSession (JavaXPCOM, not served): the members the code calls. */
public interface nsICacheSession extends org.mozilla.interfaces.nsISupports {
  String NS_ICACHESESSION_IID = "{6321056c-8642-39ff-91da-08c501cfa4c7}";

}
