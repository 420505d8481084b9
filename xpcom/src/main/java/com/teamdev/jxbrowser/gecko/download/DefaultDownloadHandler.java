package com.teamdev.jxbrowser.gecko.download;

/**
 * This implementation of {@code DownloadHandler} applies the downloads directory path and the
 * destination filename unchanged, as they were suggested by a downloaded resource. Also this
 * implementation allows any download transaction to be commenced. Its
 * {@link DownloadHandler#downloadFinished(DownloadTransaction)} method does nothing.
 *
 */
public class DefaultDownloadHandler implements DownloadHandler {

  /**
   * This custom implementation redefines this callback method to allow any downloading transaction
   * to be launched unconditionally.
   *
   * @param transaction the DownloadTransaction instance representing the transaction being
   * initiated
   * @return always {@code true}
   */
  public boolean allowDownloadTransaction(DownloadTransaction transaction) {
    return true;
  }

  /**
   * Returns the browser-suggested directory unchanged. A null or empty value makes the launcher
   * log an error and skip saving.
   */
  @Override
  public String getDownloadsDirPath(DownloadTransaction transaction) {
    return transaction.getDirPath();
  }

  /**
   * Returns the suggested name unchanged. The launcher still refuses any name that does not
   * resolve directly inside the chosen directory.
   */
  @Override
  public String getDestinationFileName(DownloadTransaction transaction) {
    return transaction.getFileName();
  }

  /**
   * Does nothing.
   *
   * @param transaction the DownloadTransaction instance representing the finished transaction
   */
  public void downloadFinished(DownloadTransaction transaction) {
    // nothing to do here.
  }

}
