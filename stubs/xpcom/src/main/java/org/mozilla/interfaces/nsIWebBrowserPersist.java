package org.mozilla.interfaces;

/** Stand-in for the XPCOM engine's Java interface nsIWebBrowserPersist (JavaXPCOM, not served): the members the code calls. */
public interface nsIWebBrowserPersist extends org.mozilla.interfaces.nsISupports {
  String NS_IWEBBROWSERPERSIST_IID = "{dd4e0a6a-210f-419a-ad85-40e8543b9465}";

  long ENCODE_FLAGS_RAW = 1L;
  long getPersistFlags();
  void saveDocument(org.mozilla.interfaces.nsIDOMDocument a0, org.mozilla.interfaces.nsILocalFile a1, org.mozilla.interfaces.nsILocalFile a2, java.lang.String a3, long a4, long a5);
  void saveURI(java.lang.Object a0, java.lang.Object a1, java.lang.Object a2, java.lang.Object a3, java.lang.Object a4, java.lang.Object a5);
  void setPersistFlags(long a0);
  void setProgressListener(java.lang.Object a0);
  void setProgressListener(org.mozilla.interfaces.nsIDownload a0);
  void setProgressListener(org.mozilla.interfaces.nsIWebProgressListener a0);
}
