package org.mozilla.interfaces;

/** Stand-in for the XPCOM engine's Java interface nsIWebBrowserPersist (JavaXPCOM, not served): the members the code calls. */
public interface nsIWebBrowserPersist extends org.mozilla.interfaces.nsISupports {
  String NS_IWEBBROWSERPERSIST_IID = "{dd4e0a6a-210f-419a-ad85-40e8543b9465}";

  long ENCODE_FLAGS_RAW = 1L;
  long getPersistFlags();
  void saveDocument(org.mozilla.interfaces.nsIDOMDocument document, org.mozilla.interfaces.nsILocalFile file, org.mozilla.interfaces.nsILocalFile dataPath, String outputContentType, long encodingFlags, long wrapColumn);
  void saveURI(Object uri, Object cacheKey, Object referrer, Object postData, Object extraHeaders, Object file);
  void setPersistFlags(long flags);
  void setProgressListener(Object listener);
  void setProgressListener(org.mozilla.interfaces.nsIDownload listener);
  void setProgressListener(org.mozilla.interfaces.nsIWebProgressListener listener);
}
