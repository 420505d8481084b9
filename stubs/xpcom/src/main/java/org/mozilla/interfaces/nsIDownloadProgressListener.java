package org.mozilla.interfaces;

/** Stand-in for the XPCOM engine's Java interface nsIDownloadProgressListener (JavaXPCOM, not served): the members the code calls. */
public interface nsIDownloadProgressListener extends org.mozilla.interfaces.nsISupports {
  String NS_IDOWNLOADPROGRESSLISTENER_IID = "{f34509ea-9eed-3226-a8f2-1310a702150d}";

}
