package org.mozilla.interfaces;

/** Stand-in for the XPCOM engine's Java interface nsICertOverrideService (JavaXPCOM, not served): the members the code calls. */
public interface nsICertOverrideService extends org.mozilla.interfaces.nsISupports {
  String NS_ICERTOVERRIDESERVICE_IID = "{2d050088-5bd4-3f97-97d9-b31ec5e029bd}";

  long ERROR_UNTRUSTED = 1L;
  long ERROR_MISMATCH = 2L;
  long ERROR_TIME = 4L;
  Object rememberValidityOverride(String host, int port, org.mozilla.interfaces.nsIX509Cert cert, long overrideBits, boolean temporary);
}
