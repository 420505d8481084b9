package org.mozilla.interfaces;

/** Stand-in for the XPCOM engine's Java interface nsIThreadManager (JavaXPCOM, not served): the members the code calls. */
public interface nsIThreadManager extends nsISupports {

  String NS_ITHREADMANAGER_IID = "{056216f5-8803-46b4-9199-d95bc1f0446a}";

  nsIThread getMainThread();
}
