package org.mozilla.interfaces;

/** Stand-in for the XPCOM engine's Java interface nsIDownloadManager (JavaXPCOM, not served): the members the code calls. */
public interface nsIDownloadManager extends org.mozilla.interfaces.nsISupports {
  String NS_IDOWNLOADMANAGER_IID = "{50e21380-41ae-37a3-9d0a-b45d467cb7b6}";

  long DOWNLOAD_TYPE_DOWNLOAD = 1L;
  org.mozilla.interfaces.nsIDownload addDownload(java.lang.Object a0, org.mozilla.interfaces.nsIURI a1, java.lang.Object a2, java.lang.Object a3, java.lang.Object a4, long a5, org.mozilla.interfaces.nsILocalFile a6, org.mozilla.interfaces.nsIWebBrowserPersist a7);
  void addListener(org.mozilla.interfaces.nsIDownloadProgressListener a0);
  int getActiveDownloadCount();
  org.mozilla.interfaces.nsISimpleEnumerator getActiveDownloads();
  java.lang.Object pauseDownload(java.lang.Object a0);
  void removeListener(org.mozilla.interfaces.nsIDownloadProgressListener a0);
  java.lang.Object resumeDownload(java.lang.Object a0);
}
