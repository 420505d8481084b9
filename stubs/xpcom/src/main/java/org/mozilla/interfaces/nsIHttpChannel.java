package org.mozilla.interfaces;

/** Stand-in for the XPCOM engine's Java interface nsIHttpChannel (JavaXPCOM, not served): the members the code calls. */
public interface nsIHttpChannel extends org.mozilla.interfaces.nsIChannel {
  String NS_IHTTPCHANNEL_IID = "{9277fe09-f0cc-4cd9-bbce-581dd94b0260}";

  boolean getRequestSucceeded();
  long getResponseStatus();
  String getResponseStatusText();
}
