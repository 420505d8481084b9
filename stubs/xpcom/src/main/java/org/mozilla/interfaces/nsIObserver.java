package org.mozilla.interfaces;

/** Stand-in for the XPCOM engine's Java interface nsIObserver (JavaXPCOM, not served): the members the code calls. */
public interface nsIObserver extends org.mozilla.interfaces.nsISupports {
  String NS_IOBSERVER_IID = "{166d451a-4c89-33b3-983e-3b187b0c504c}";

  void observe(nsISupports subject, String topic, String data);

}
