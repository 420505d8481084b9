/*
 * Gives a read-only view of an nsIDownload, turning its source into a URI, its target into a File
 * and its start time into a Date.
 */
package com.teamdev.jxbrowser.gecko.download;

import java.io.File;
import java.net.URI;
import java.util.Date;

import org.mozilla.interfaces.nsIDownload;

/**
 * This class wraps the download operations-specific xpcom {@code nsIDownload} object.
 *
 */
public class DownloadItem {

  private nsIDownload download;

  public DownloadItem(nsIDownload download) {
    this.download = download;
  }

  public File getTargetFile() {
    return new File(download.getTargetFile().getTarget());
  }

  public URI getSourceUri() {
    // URI.create throws IllegalArgumentException if the spec is not a valid URI.
    return URI.create(download.getSource().getSpec());
  }

  public String getDisplayName() {
    return download.getDisplayName();
  }

  public long getAmountTransferred() {
    return download.getAmountTransferred();
  }

  public long getSize() {
    return download.getSize();
  }

  public boolean isResumable() {
    return download.getResumable();
  }

  public Date getStartTime() {
    // The start time is in microseconds, so dividing by 1000 gives milliseconds; for example,
    // 1,500,000,000,000,000 becomes 1,500,000,000,000.
    return new Date(download.getStartTime() / 1000L);
  }

  public nsIDownload getNsIDownload() {
    return download;
  }
}
