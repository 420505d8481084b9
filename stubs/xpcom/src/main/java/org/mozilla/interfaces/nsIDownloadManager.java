package org.mozilla.interfaces;

/** Stand-in for the XPCOM engine's Java interface nsIDownloadManager (JavaXPCOM, not served): the members the code calls. */
public interface nsIDownloadManager extends org.mozilla.interfaces.nsISupports {
  String NS_IDOWNLOADMANAGER_IID = "{50e21380-41ae-37a3-9d0a-b45d467cb7b6}";

  long DOWNLOAD_TYPE_DOWNLOAD = 1L;
  org.mozilla.interfaces.nsIDownload addDownload(Object type, org.mozilla.interfaces.nsIURI source, Object target, Object displayName, Object mimeInfo, long startTime, org.mozilla.interfaces.nsILocalFile tempFile, org.mozilla.interfaces.nsIWebBrowserPersist persist);
  void addListener(org.mozilla.interfaces.nsIDownloadProgressListener listener);
  int getActiveDownloadCount();
  org.mozilla.interfaces.nsISimpleEnumerator getActiveDownloads();
  Object pauseDownload(Object id);
  void removeListener(org.mozilla.interfaces.nsIDownloadProgressListener listener);
  Object resumeDownload(Object id);
}
