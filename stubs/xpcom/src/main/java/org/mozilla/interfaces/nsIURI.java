package org.mozilla.interfaces;

/** Stand-in for the XPCOM engine's Java interface nsIURI (JavaXPCOM, not served): the members the code calls. */
public interface nsIURI extends org.mozilla.interfaces.nsISupports {
  String NS_IURI_IID = "{4b0dde42-eb0d-39d1-9c6b-8c687ffc7403}";

  java.lang.String getAsciiSpec();
  java.lang.String getHost();
  java.lang.String getPath();
  java.lang.String getScheme();
  java.lang.String getSpec();
}
