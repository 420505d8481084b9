package com.teamdev.jxbrowser.gecko.download;

/**
 * This class encapsulates all necessary information on the current downloading process
 *
 */
public class DownloadTransaction {

  /**
   * Immutable, since every field is final. Changing the directory or name means building a new
   * transaction, as the launcher does after each handler callback. Any field may be null, and
   * toString prints it as null.
   */
  private final String url;
  private final String dirPath;
  private final String fileName;
  private final String mimeType;

  /**
   * Creates an instance of DownloadTransaction class with all fields initialized.
   *
   * @param url the String representation of the downloaded URL
   * @param dirPath the filesystem path to the downloads directory suggested by a browser
   * @param fileName the filesystem name for the downloaded file, suggested by a browser
   * @param mimeType mime type of the downloaded file
   */
  public DownloadTransaction(String url, String dirPath, String fileName, String mimeType) {
    this.url = url;
    this.dirPath = dirPath;
    this.fileName = fileName;
    this.mimeType = mimeType;
  }

  public String getURL() {
    return url;
  }

  public String getDirPath() {
    return dirPath;
  }

  public String getFileName() {
    return fileName;
  }

  public String getMimeType() {
    return mimeType;
  }

  @Override
  public String toString() {
    return "DownloadTransaction {" +
        "url='" + url + '\'' +
        ", dirPath='" + dirPath + '\'' +
        ", fileName='" + fileName + '\'' +
        ", mimeType='" + mimeType + '\'' +
        '}';
  }
}
