package org.mozilla.interfaces;

/** Stand-in for the XPCOM engine's Java interface nsIProxyObjectManager (JavaXPCOM, not served): the members the code calls. */
public interface nsIProxyObjectManager extends nsISupports {

  String NS_IPROXYOBJECTMANAGER_IID = "{ee8ce1e3-0319-4bd9-8f70-7258b21c7733}";

  /** Calls through the proxy wait for the target thread. */
  int INVOKE_SYNC = 1;
  /** Calls through the proxy are queued on the target thread. */
  int INVOKE_ASYNC = 2;

  nsISupports getProxyForObject(nsIThread thread, String iid, nsISupports object, int flags);
}
