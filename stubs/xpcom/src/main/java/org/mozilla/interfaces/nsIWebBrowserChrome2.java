package org.mozilla.interfaces;

/** Stand-in for the XPCOM engine's Java interface nsIWebBrowserChrome2 (JavaXPCOM, not served): the members the code calls. */
public interface nsIWebBrowserChrome2 extends org.mozilla.interfaces.nsIWebBrowserChrome {
  String NS_IWEBBROWSERCHROME2_IID = "{2fa48552-b4c6-334d-a194-8f6fe70d470a}";

}
