package org.mozilla.interfaces;

/** Stand-in for the XPCOM engine's Java interface nsIThread (JavaXPCOM, not served): the members the code calls. */
public interface nsIThread extends nsISupports {

  String NS_ITHREAD_IID = "{9c889946-a73a-4af3-ae9a-ea64f7d4e3ca}";

  boolean hasPendingEvents();

  boolean processNextEvent(boolean mayWait);
}
