package org.mozilla.interfaces;

/** Stand-in for the XPCOM engine's Java interface nsICookieManager (JavaXPCOM, not served): the members the code calls. */
public interface nsICookieManager extends nsISupports {
  String NS_ICOOKIEMANAGER_IID = "{6ea41e94-0e0d-3d85-97d4-03b641ca6687}";

  nsISimpleEnumerator getEnumerator();
  void remove(String domain, String name, String path, boolean blocked);
}
