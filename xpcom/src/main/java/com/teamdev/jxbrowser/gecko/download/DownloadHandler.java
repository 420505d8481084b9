package com.teamdev.jxbrowser.gecko.download;

/**
 * This interface defines a handy set of callbacks, which are fired during the downloading
 * process. They encapsulate all necessary logic for processing a download transaction.
 * The developer can customize the downloading to meet his needs by providing a custom
 * implementation of this interface to the browser.
 */
public interface DownloadHandler {

  /**
   * This callback method is called when a browser determines that a certain resource is ought to
   * be downloaded to the local file system, but before starting any other actions.
   *
   * @param transaction the DownloadTransaction instance representing the transaction being
   * initiated
   * @return {@code true} if the downloading transaction should be commenced, or {@code false} in
   * order to suppress it
   */
  boolean allowDownloadTransaction(DownloadTransaction transaction);

  /**
   * Requests the developer for the directory path to store the newly downloaded file in. It can be
   * the path suggested by the browser, or some other choice may be made.
   *
   * @param transaction the information about the download transaction
   * @return the filesystem path for the downloaded file
   */
  String getDownloadsDirPath(DownloadTransaction transaction);

  /**
   * Requests the developer to supply a name for the downloaded file to be saved under, or to
   * supply the suggested filename
   *
   * @param transaction the information about the download transaction
   * @return the name to save the downloaded file under, without directory path
   */
  String getDestinationFileName(DownloadTransaction transaction);

  /**
   * The callback fired when a certain transaction has finished and the resource
   * has been downloaded. The method provides the developer with the information specifying
   * the downloaded resource: the URL, the downloads directory path, the filename it has been saved
   * under, and its mime type.
   *
   * @param transaction instance representing the finished download transaction
   */
  void downloadFinished(DownloadTransaction transaction);
}
