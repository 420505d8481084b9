package com.teamdev.jxbrowser.gecko.download;

import com.teamdev.jxbrowser.gecko.xpcom.ChromeContainerWindow;
import com.teamdev.xpcom.XPCOMManager;
import com.teamdev.xpcom.util.FileConverter;

import java.io.File;
import java.io.IOException;

import org.mozilla.interfaces.nsIDOMDocument;
import org.mozilla.interfaces.nsIDOMWindow;
import org.mozilla.interfaces.nsIDownload;
import org.mozilla.interfaces.nsIDownloadManager;
import org.mozilla.interfaces.nsIDownloadProgressListener;
import org.mozilla.interfaces.nsIHelperAppLauncher;
import org.mozilla.interfaces.nsIInterfaceRequestor;
import org.mozilla.interfaces.nsIRequest;
import org.mozilla.interfaces.nsISupports;
import org.mozilla.interfaces.nsIWebBrowserChrome;
import org.mozilla.interfaces.nsIWebProgress;
import org.mozilla.interfaces.nsIWindowWatcher;
import org.mozilla.xpcom.IXPCOMError;
import org.mozilla.xpcom.Mozilla;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class performs saving of a document represented by the supplied
 * <code>nsIHelperAppLauncher</code> instance to the location given by the
 * {@link DownloadHandler} of the browser.
 */
public class DownloadLauncher {

  private static final Logger LOG = LoggerFactory.getLogger(DownloadLauncher.class);

  private DownloadHandler handler;

  /**
   * Creates an instance of the <tt>DownloadLauncher</tt> class.
   *
   * @param alertAllow the nsISupports object that "knows" about the web browser it is meant to
   * properly perform downloading for.
   */
  public DownloadLauncher(nsISupports alertAllow) {
    // Finds the browser that started the download. It goes from alertAllow to its window, then to
    // the chrome of the top window, which is cast to ChromeContainerWindow. Any other chrome type
    // throws ClassCastException.
    XPCOMManager manager = XPCOMManager.getInstance();

    nsIInterfaceRequestor requestor = manager.queryInterface(alertAllow, nsIInterfaceRequestor.class);
    nsIDOMWindow window = manager.getInterface(requestor, nsIDOMWindow.class);

    nsIWindowWatcher windowWatcher = manager
        .getService("@mozilla.org/embedcomp/window-watcher;1", nsIWindowWatcher.class);
    nsIWebBrowserChrome chrome = windowWatcher.getChromeForWindow(window.getTop());

    ChromeContainerWindow containerWindow = (ChromeContainerWindow) chrome;
    // May be null, which hasHandler reports. handleDownload uses it without a null check.
    handler = containerWindow.getTopLevelWebBrowser().getDownloadHandler();
  }

  /**
   * Checks whether the current browser has a handler for the downloading operations.
   *
   * @return {@code true} iff a DownloadHandler is present
   */
  public boolean hasHandler() {
    return handler != null;
  }

  /**
   * Saves the resource stored in the supplied helperAppLauncher, to the directory and under the
   * name given by the DownloadHandler, if the handler allows the transaction. Also registers a
   * listener with the download manager, which notifies the handler when the download is finished.
   *
   * @param helperAppLauncher the nsIHeloperAppLauncher instance to retrieve the resource stream
   * from
   */
  public void handleDownload(nsIHelperAppLauncher helperAppLauncher) {
    // The handler first sees the browser's suggestion. The file name is then asked for with a
    // transaction that already holds the chosen directory.
    DownloadTransaction transactionInfo = createTransaction(helperAppLauncher);
    boolean downloadPermitted = handler.allowDownloadTransaction(transactionInfo);
    // When refused, helperAppLauncher is cancelled.
    if (downloadPermitted) {
      transactionInfo = applyDirPath(handler, transactionInfo);
      transactionInfo = applyFileName(handler, transactionInfo);
      saveToDisk(transactionInfo, helperAppLauncher, handler);
    } else {
      helperAppLauncher.cancel(IXPCOMError.NS_ERROR_ABORT);
    }
  }

  private DownloadTransaction createTransaction(nsIHelperAppLauncher helperAppLauncher) {
    String url = helperAppLauncher.getSource().getSpec();
    String fileName = helperAppLauncher.getSuggestedFileName();
    // The suggested name is resolved against the working directory and cut at its last
    // occurrence. With working directory /home/u and a.zip, /home/u/a.zip gives /home/u/.
    String absolutePath = new File(fileName).getAbsolutePath();
    String dirPath = absolutePath.substring(0, absolutePath.lastIndexOf(fileName));
    String mimeType = helperAppLauncher.getMIMEInfo().getType();
    DownloadTransaction result = new DownloadTransaction(url, dirPath, fileName, mimeType);
    return result;
  }

  /**
   * Current downloads directory path can be either the directory suggested by a browser, or any
   * other directory path provided in a callback by the developer's code.
   *
   * @param handler     the custom handler for the downloading process
   * @param transaction the DownloadTransaction instance for the process
   * @return the directory path for the downloads
   */
  private DownloadTransaction applyDirPath(DownloadHandler handler,
      DownloadTransaction transaction) {

    String downloadsDirPath = handler.getDownloadsDirPath(transaction);
    return new DownloadTransaction(transaction.getURL(), downloadsDirPath,
        transaction.getFileName(), transaction.getMimeType());
  }

  /**
   * Current destination FileName can be either the filename suggested by a browser, or any other
   * filename provided in a callback by the developer's code
   *
   * @param handler     the custom handler for the downloading process
   * @param transaction the DownloadTransaction instance for the process
   * @return the filename for the downloaded resource
   */
  private DownloadTransaction applyFileName(DownloadHandler handler,
      DownloadTransaction transaction) {

    String destinationFileName = handler.getDestinationFileName(transaction);
    return new DownloadTransaction(transaction.getURL(), transaction.getDirPath(),
        destinationFileName, transaction.getMimeType());
  }

  private void saveToDisk(DownloadTransaction transaction, nsIHelperAppLauncher
      helperAppLauncher, DownloadHandler handler) {

    String dirPath = transaction.getDirPath();
    // Null or empty values log, cancel the launcher and return, and the download is not saved.
    if (null == dirPath || 0 == dirPath.length()) {
      LOG.error("Downloads dir path cannot be null or empty.");
      helperAppLauncher.cancel(IXPCOMError.NS_ERROR_ABORT);
      return;
    }

    String fileName = transaction.getFileName();
    if (null == fileName || 0 == fileName.length()) {
      LOG.error("File name cannot be null or empty.");
      helperAppLauncher.cancel(IXPCOMError.NS_ERROR_ABORT);
      return;
    }

    File dir = new File(dirPath);
    File targetFile = new File(dir, fileName);
    // Rejects names that land elsewhere after canonicalization, such as ../x.zip or sub/x.zip.
    if (!isDirectChild(dir, targetFile)) {
      LOG.error("File name must not contain a directory path: " + fileName);
      helperAppLauncher.cancel(IXPCOMError.NS_ERROR_ABORT);
      return;
    }
    // Afterwards the path must exist and be a directory. An existing plain file at that path also
    // fails here, by throwing.
    boolean success = dir.exists() || dir.mkdirs();
    if (!success || !(dir.exists() && dir.isDirectory())) {
      String errorMessage = "Cannot create required directories: " + dirPath;
      LOG.error(errorMessage);
      throw new IllegalStateException(errorMessage);
    }

    nsIDownloadManager downloadManager = XPCOMManager.getInstance()
        .getService("@mozilla.org/download-manager;1", nsIDownloadManager.class);

    // Added before saveToDisk, so the stop of this save cannot be missed. The listener reacts only
    // to the stop of the download with this target file.
    downloadManager
        .addListener(new DownloadFinishListener(this, handler, transaction, dir, fileName,
            downloadManager));

    helperAppLauncher.saveToDisk(FileConverter.toLocalFile(targetFile), true);
  }

  private static boolean isDirectChild(File dir, File file) {
    try {
      // Canonical paths resolve .. and symbolic links, so the check applies to the real location.
      // An I/O error counts as not a direct child.
      File parent = file.getCanonicalFile().getParentFile();
      return parent != null && parent.equals(dir.getCanonicalFile());
    } catch (IOException e) {
      return false;
    }
  }

  /**
   * Empty adapter for the nsIDownloadProgressListener interface.
   */
  class DownloadProgressAdapter implements nsIDownloadProgressListener {

    public nsIDOMDocument getDocument() {
      return null;
    }

    public void setDocument(nsIDOMDocument document) {
    }

    /**
     * All other methods are empty, so subclasses override only the callbacks they need.
     */
    public nsISupports queryInterface(String iid) {
      return Mozilla.queryInterface(this, iid);
    }

    public void onDownloadStateChange(short state, nsIDownload download) {
    }

    public void onStateChange(nsIWebProgress webProgress, nsIRequest request, long stateFlags, long status,
        nsIDownload download) {
    }

    public void onProgressChange(nsIWebProgress webProgress, nsIRequest request, long curSelfProgress,
        long maxSelfProgress, long curTotalProgress, long maxTotalProgress, nsIDownload download) {
    }

    public void onSecurityChange(nsIWebProgress webProgress, nsIRequest request, long state,
        nsIDownload download) {
    }
  }
}
