package com.teamdev.jxbrowser.impl.download;

import com.teamdev.jxbrowser.Download;

import java.io.File;
import java.net.URI;
import java.util.Date;

import org.mozilla.interfaces.nsIDownload;

/**
 * Download backed by a Mozilla nsIDownload. Every getter reads the native object at call time, so
 * values follow the transfer as it progresses.
 */
public final class DownloadImpl implements Download {

  /**
   * Mozilla download object.
   */
  private final nsIDownload nativeDownload;

  /**
   * Creates a download wrapping the given Mozilla download.
   */
  public DownloadImpl(nsIDownload nativeDownload) {
    this.nativeDownload = nativeDownload;
  }

  /**
   * {@inheritDoc}
   */
  public final File getDestination() {
    return new File(nativeDownload.getTargetFile().getTarget());
  }

  /**
   * {@inheritDoc}
   */
  public final URI getSource() {
    // URI.create throws IllegalArgumentException if the spec is not valid URI syntax.
    URI uri = URI.create(nativeDownload.getSource().getSpec());
    return uri;
  }

  /**
   * {@inheritDoc}
   */
  public final String getName() {
    return nativeDownload.getDisplayName();
  }

  /**
   * {@inheritDoc}
   */
  public final long getAmountTransferred() {
    return nativeDownload.getAmountTransferred();
  }

  /**
   * {@inheritDoc}
   */
  public final long getSize() {
    return nativeDownload.getSize();
  }

  /**
   * {@inheritDoc}
   */
  public final boolean isResumable() {
    return nativeDownload.getResumable();
  }

  /**
   * {@inheritDoc}
   */
  public final Date getStartime() {
    return new Date(nativeDownload.getStartTime() / 1000L);
  }

  /**
   * Returns the mozilla download object.
   * @return the mozilla download object.
   */
    public final nsIDownload getNativeDownload() {
        return nativeDownload;
    }

    /**
     * Compares mozilla download object with specified one. 
     * @param obj the object to compare.
     * @return -1, 0, 1.
     */
    public final int compareTo(Object obj) {
        // A non-Download argument throws ClassCastException, and any other Download implementation
        // throws IllegalArgumentException. Ordering is by ascending download id, so two wrappers
        // of the same download compare as 0.
        final Download dwn = (Download) obj;
        if(!(dwn instanceof DownloadImpl)){
            throw new IllegalArgumentException("Trying to comapare not mozillas downaloads");
        }
        if(this.nativeDownload.getId() == ((DownloadImpl)dwn).nativeDownload.getId()){
            return 0;
        }
        if(this.nativeDownload.getId() < ((DownloadImpl)dwn).nativeDownload.getId()){
            return -1;
        }
        return 1;
    }
}
