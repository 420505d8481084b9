package org.mozilla.interfaces;

/** Stand-in for the XPCOM engine's Java interface nsICookieManager2 (JavaXPCOM, not served): the members the code calls. */
public interface nsICookieManager2 extends nsICookieManager {
  String NS_ICOOKIEMANAGER2_IID = "{3acf15e7-898c-3ebf-9c40-1760ec5b777b}";

  void add(String domain, String path, String name, String value, boolean isSecure,
      boolean isSession, long expiry);
}
