package org.mozilla.interfaces;

/** Stand-in for the XPCOM engine's Java interface nsIURI (JavaXPCOM, not served): the members the code calls. */
public interface nsIURI extends nsISupports {
  String NS_IURI_IID = "{4b0dde42-eb0d-39d1-9c6b-8c687ffc7403}";

  String getSpec();
  String getAsciiSpec();
  String getScheme();
  String getHost();
  String getPath();
}
