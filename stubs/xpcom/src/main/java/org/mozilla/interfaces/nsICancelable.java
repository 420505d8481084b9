package org.mozilla.interfaces;

/** Stand-in for the XPCOM engine's Java interface nsICancelable (JavaXPCOM, not served): the members the code calls. */
public interface nsICancelable extends org.mozilla.interfaces.nsISupports {
  String NS_ICANCELABLE_IID = "{55f90d96-a043-3948-8892-aef531bb064c}";

  void cancel(long reason);
}
