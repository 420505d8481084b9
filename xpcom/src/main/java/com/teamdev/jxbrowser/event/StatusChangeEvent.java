package com.teamdev.jxbrowser.event;

import com.teamdev.jxbrowser.WebBrowser;

/**
 * This event is intended for setting several status types
 */
public class StatusChangeEvent extends WebBrowserEvent {
  /**
   * Script status
   */
  public static final long SCRIPT = 1;

  /**
   * Script default status
   */
  public static final long SCRIPT_DEFAULT = 2;

  /**
   * Link status
   */
  public static final long LINK = 3;

  /**
   * Stored unchecked. The value may match one of the constants above or one of the codes tested
   * below.
   */
  private final long statusType;
  private final String status;

  public StatusChangeEvent(WebBrowser webBrowser, long statusType, String status) {
    super(webBrowser);
    this.statusType = statusType;
    this.status = status;
  }

  /**
   * Gets status code
   * @return the <code>statusType</code>
   */
  public long getStatusType() {
    return statusType;
  }

  /**
   * Gets submitted status description
   */
  public String getStatus() {
    return status;
  }

  /**
   * Gets flag of opening connection status
   */
  public boolean isStatusTimeOutConnect() {
    // Each isStatus* check is exact equality, so at most one is true for a given statusType.
    // SCRIPT (1) also equals the code tested by isStatusTimeOutReadWrite.
    if (0 == statusType) {
      return true;
    }
    return false;
  }

  /**
   * Gets connection flag that associated with receiving and writing data
   */
  public boolean isStatusTimeOutReadWrite() {
    if (1 == statusType) {
      return true;
    }
    return false;
  }

  /**
   * Gets flag of detecting host status
   */
  public boolean isStatusResolving() {
    // These codes exceed Integer.MAX_VALUE (2147483647), so statusType must carry them as positive
    // longs. A sign-extended negative int form never matches.
    if (2152398851L == statusType) {
      return true;
    }
    return false;
  }

  /**
   * Gets flag of connecting establishing status
   */
  public boolean isStatusConnectingTo() {
    if (2152398855L == statusType) {
      return true;
    }
    return false;
  }

  /**
   * Gets flag of connection status that associated with an established connection
   */
  public boolean isStatusConnectedTo() {
    if (2152398852L == statusType) {
      return true;
    }
    return false;
  }

  /**
   * Gets flag of connection status that associated with sending data
   */
  public boolean isStatusSendingTo() {
    if (2152398853L == statusType) {
      return true;
    }
    return false;
  }

  /**
   * Gets flag of connection status of waiting for response
   */
  public boolean isStatusWaitingFor() {
    if (2152398858L == statusType) {
      return true;
    }
    return false;
  }

  /**
   * Gets flag of connection status of receiving data
   */
  public boolean isStatusReceivingFrom() {
    if (2152398854L == statusType) {
      return true;
    }
    return false;
  }

}
