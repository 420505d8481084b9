package com.teamdev.jxbrowser.event;

import com.teamdev.jxbrowser.WebBrowser;

import org.mozilla.interfaces.nsIRequest;
import org.mozilla.interfaces.nsIWebProgress;

/**
 * This class is intended for returning the progress of a request
 */
public class ProgressEvent extends RequestEvent {

  /**
   * Self counters relate to this request. Total counters cover all requests tracked by the same
   * nsIWebProgress.
   */
  private final long curSelfProgress;
  private final long maxSelfProgress;
  private final long curTotalProgress;
  private final long maxTotalProgress;

  /**
   * All four counters are stored as passed. There is no check that a current value stays at or
   * below its maximum.
   */
  public ProgressEvent(WebBrowser webBrowser, nsIWebProgress progress, nsIRequest request,
      long curSelfProgress, long maxSelfProgress, long curTotalProgress, long maxTotalProgress) {
    super(webBrowser, progress, request);
    this.curSelfProgress = curSelfProgress;
    this.maxSelfProgress = maxSelfProgress;
    this.curTotalProgress = curTotalProgress;
    this.maxTotalProgress = maxTotalProgress;
  }

  /**
   * Gets the bytes received
   * @return the <code>curSelfProgress</code>
   */
  public long getCurSelfProgress() {
    return curSelfProgress;
  }

  /**
   * Gets the received bytes total
   * @return the <code>curTotalProgress</code>
   */
  public long getCurTotalProgress() {
    return curTotalProgress;
  }

  /**
   * Gets total expected bytes
   * @return the <code>maxSelfProgress</code>
   */
  public long getMaxSelfProgress() {
    return maxSelfProgress;
  }

  /**
   * Gets total count bytes that should be received
   *
   * @return the <code>maxTotalProgress</code>
   */
  public long getMaxTotalProgress() {
    return maxTotalProgress;
  }

  /**
   * Totals print before self values. The trailing ",\n" before "\n]" leaves one empty line at the
   * end.
   */
  @Override
  public String toString() {
    StringBuilder buffer = new StringBuilder();
    buffer.append(super.toString());
    buffer.append("\n[\n");
    buffer.append("MaxTotalProgress=");
    buffer.append(maxTotalProgress);
    buffer.append(",\n");
    buffer.append(" CurTotalProgress=");
    buffer.append(curTotalProgress);
    buffer.append(",\n");
    buffer.append(" MaxSelfProgress=");
    buffer.append(maxSelfProgress);
    buffer.append(",\n");
    buffer.append(" CurSelfProgress=");
    buffer.append(curSelfProgress);
    buffer.append(",\n");
    buffer.append("\n]");
    return buffer.toString();
  }
}
