package org.mozilla.interfaces;

/** Stand-in for the XPCOM engine's Java interface nsIInputStream (JavaXPCOM, not served): the members the code calls. */
public interface nsIInputStream extends org.mozilla.interfaces.nsISupports {
  String NS_IINPUTSTREAM_IID = "{45898cf0-0406-38d8-b5da-4e1503dd8ce7}";

}
