package org.mozilla.interfaces;

/** Stand-in for the XPCOM engine's Java interface nsIObserverService (JavaXPCOM, not served): the members the code calls. */
public interface nsIObserverService extends org.mozilla.interfaces.nsISupports {
  String NS_IOBSERVERSERVICE_IID = "{d7fa7413-c129-351e-8c5b-de977d784826}";

  void addObserver(org.mozilla.interfaces.nsIObserver observer, String topic, boolean ownsWeak);
}
