package org.mozilla.interfaces;

/** Stand-in for the XPCOM engine's Java interface nsIStreamListener (JavaXPCOM, not served): the members the code calls. */
public interface nsIStreamListener extends org.mozilla.interfaces.nsISupports {
  String NS_ISTREAMLISTENER_IID = "{449b391a-1359-3267-92d0-19f8dd1fe287}";

}
