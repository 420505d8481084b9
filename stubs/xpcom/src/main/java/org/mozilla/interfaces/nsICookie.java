package org.mozilla.interfaces;

/** Stand-in for the XPCOM engine's Java interface nsICookie (JavaXPCOM, not served): the members the code calls. */
public interface nsICookie extends nsISupports {
  String NS_ICOOKIE_IID = "{15c188d6-94a8-3957-a9dc-0b5008322ee6}";

  String getName();
  String getValue();
  String getHost();
  String getPath();
  boolean getIsSecure();
}
