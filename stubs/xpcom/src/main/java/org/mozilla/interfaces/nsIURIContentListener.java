package org.mozilla.interfaces;

/** Stand-in for the XPCOM engine's Java interface nsIURIContentListener (JavaXPCOM, not served): the members the code calls. */
public interface nsIURIContentListener extends nsISupports {
  String NS_IURICONTENTLISTENER_IID = "{90cff931-8fe2-38df-bf8a-c7562e0bc8fa}";

  nsISupports getLoadCookie();
  void setLoadCookie(nsISupports loadCookie);
}
