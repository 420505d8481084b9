package com.teamdev.jxbrowser.event;

import com.teamdev.jxbrowser.WebBrowser;

import org.mozilla.interfaces.nsIRequest;
import org.mozilla.interfaces.nsIWebProgress;

/**
 * Holds the security state reported for a request. Each is* check compares the state with one
 * RequestListener constant.
 */
public class SecurityEvent extends RequestEvent {

  /**
   * Current security state
   */
  private final long state;

  /**
   * The state is stored as passed. getState returns the raw value for callers that need their own
   * bit tests.
   */
  public SecurityEvent(WebBrowser webBrowser, nsIWebProgress progress, nsIRequest request, long state) {
    super(webBrowser, progress, request);
    this.state = state;
  }

  /**
   * Gets current state of the security
   * @return the state
   */
  public long getState() {
    return state;
  }

  /**
   * Gets 'secure' flag of the security
   * @return the true if status is secure and false otherwise
   */
  public synchronized boolean isSecure() {
    // This is a bit test. A state combining bits, e.g. STATE_IS_SECURE |
    // STATE_SECURE_HIGH = 262146, makes isSecure and isSecureHigh both return true.
    if ((RequestListener.STATE_IS_SECURE
        & state) != 0) {
      return true;
    }
    return false;
  }

  /**
   * Gets current 'broken' status of the security
   * @return the true if status is broken and false otherwise
   */
  public synchronized boolean isBroken() {
    if (RequestListener.STATE_IS_BROKEN
        == state) {
      return true;
    }
    return false;
  }

  /**
   * Gets current 'insecure' status of the security
   * @return the true if status is insecure and false otherwise
   */
  public synchronized boolean isInsecure() {
    if (RequestListener.STATE_IS_INSECURE
        == state) {
      return true;
    }
    return false;
  }

  /**
   * Gets current 'secureHigh' status of the security
   * @return the true if status is secure high and false otherwise
   */
  public synchronized boolean isSecureHigh() {
    if ((RequestListener.STATE_SECURE_HIGH
        & state) != 0) {
      return true;
    }
    return false;
  }

  /**
   * Get current 'secureMed' status of the security
   * @return the true if status is secure med and false otherwise
   */
  public synchronized boolean isSecureMed() {
    if ((RequestListener.STATE_SECURE_MED
        & state) != 0) {
      return true;
    }
    return false;
  }

  /**
   * Gets current 'secureLow' status of the security
   * @return the true if status is secure low and false otherwise
   */
  public synchronized boolean isSecureLow() {
    if ((RequestListener.STATE_SECURE_LOW
        & state) != 0) {
      return true;
    }
    return false;
  }

  /**
   * Each check called here is synchronized and takes this object's lock in turn. The raw state
   * value is not printed.
   */
  @Override
  public String toString() {
    StringBuilder buffer = new StringBuilder();
    buffer.append(super.toString());
    buffer.append("\n[ ");
    buffer.append(" isSecure=");
    buffer.append(isSecure());
    buffer.append(",\n");
    buffer.append(" isInsecure=");
    buffer.append(isInsecure());
    buffer.append(",\n");
    buffer.append(" isBroken=");
    buffer.append(isBroken());
    buffer.append(",\n");
    buffer.append(" isSecureHigh=");
    buffer.append(isSecureHigh());
    buffer.append(",\n");
    buffer.append(" isSecureMed=");
    buffer.append(isSecureMed());
    buffer.append(",\n");
    buffer.append(" isSecureLow=");
    buffer.append(isSecureLow());
    buffer.append("\n]");
    return buffer.toString();
  }
}
