package org.mozilla.interfaces;

/** Stand-in for the XPCOM engine's Java interface nsIChannel (JavaXPCOM, not served): the members the code calls. */
public interface nsIChannel extends org.mozilla.interfaces.nsIRequest {
  String NS_ICHANNEL_IID = "{34f9b0dc-dd5c-3102-9ead-15fca18b8c11}";

  org.mozilla.interfaces.nsIURI getURI();
}
