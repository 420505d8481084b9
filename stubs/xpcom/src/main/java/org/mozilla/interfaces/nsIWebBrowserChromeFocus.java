package org.mozilla.interfaces;

/** Stand-in for the XPCOM engine's Java interface nsIWebBrowserChromeFocus (JavaXPCOM, not served): the members the code calls. */
public interface nsIWebBrowserChromeFocus extends org.mozilla.interfaces.nsISupports {
  String NS_IWEBBROWSERCHROMEFOCUS_IID = "{3a48bc25-16ad-37cf-aec3-5344495e4657}";

}
