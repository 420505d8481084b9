package org.mozilla.interfaces;

/** Stand-in for the XPCOM engine's Java interface nsIDownload (JavaXPCOM, not served): the members the code calls. */
public interface nsIDownload extends org.mozilla.interfaces.nsIWebProgressListener {
  String NS_IDOWNLOAD_IID = "{fdb14cc2-5f3a-34e8-b2cc-6d786387e79e}";

  long getAmountTransferred();
  String getDisplayName();
  long getId();
  boolean getResumable();
  long getSize();
  org.mozilla.interfaces.nsIURI getSource();
  long getStartTime();
  org.mozilla.interfaces.nsIURI getTarget();
  org.mozilla.interfaces.nsILocalFile getTargetFile();
  org.mozilla.interfaces.nsISupports queryInterface(String iid);
}
