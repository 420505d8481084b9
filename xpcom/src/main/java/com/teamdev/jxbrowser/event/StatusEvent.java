package com.teamdev.jxbrowser.event;

import com.teamdev.jxbrowser.WebBrowser;

import org.mozilla.interfaces.nsIRequest;
import org.mozilla.interfaces.nsIWebProgress;

/**
 * This event tell user about status changing
 */
public class StatusEvent extends RequestEvent {
  /**
   * Both values are stored as passed. message may be null and prints as "null" in toString.
   */
  private final long status;
  private final String message;

  public StatusEvent(WebBrowser webBrowser, nsIWebProgress progress, nsIRequest request, long status, String message) {
    super(webBrowser, progress, request);
    this.status = status;
    this.message = message;
  }

  /**
   * Gets status
   * @return the status
   */
  public long getStatus() {
    return status;
  }

  /**
   * Gets status message
   * @return the status message
   */
  public String getMessage() {
    return message;
  }

  /**
   * Gets flag of opening connection status
   */
  public boolean isStatusTimeOutConnect() {
    // Each isStatus* check compares the whole status with one code, so at most one returns true. A
    // status matching none makes every check return false.
    if (0 == status) {
      return true;
    }
    return false;
  }

  /**
   * Gets connection flag that associated with receiving and writing data
   */
  public boolean isStatusTimeOutReadWrite() {
    if (1 == status) {
      return true;
    }
    return false;
  }

  /**
   * Gets flag of detecting host status
   */
  public boolean isStatusResolving() {
    // These codes exceed Integer.MAX_VALUE (2147483647), so status must hold them as positive
    // longs. A value sign-extended from a 32-bit int is negative and never equals them.
    if (2152398851L == status) {
      return true;
    }
    return false;
  }

  /**
   * Gets flag of connecting establishing status
   */
  public boolean isStatusConnectingTo() {
    if (2152398855L == status) {
      return true;
    }
    return false;
  }

  /**
   * Gets flag of connection status that associated with an established connection
   */
  public boolean isStatusConnectedTo() {
    if (2152398852L == status) {
      return true;
    }
    return false;
  }

  /**
   * Gets flag of connection status that associated with sending data
   */
  public boolean isStatusSendingTo() {
    if (2152398853L == status) {
      return true;
    }
    return false;
  }

  /**
   * Gets flag of connection status of waiting for response
   */
  public boolean isStatusWaitingFor() {
    if (2152398858L == status) {
      return true;
    }
    return false;
  }

  /**
   * Gets flag of connection status of receiving data
   */
  public boolean isStatusReceivingFrom() {
    if (2152398854L == status) {
      return true;
    }
    return false;
  }

  /**
   * Gets flag of process status of reading data
   */
  public boolean isStatusReading() {
    // The reading and writing codes, 2152398856 and 2152398857, lie inside the same run as the
    // others. Across 2152398851 to 2152398858 each code belongs to exactly one check.
    if (2152398856L == status) {
      return true;
    }
    return false;
  }

  /**
   * Gets flag of connection status of writing data
   */
  public boolean isStatusWriting() {
    if (2152398857L == status) {
      return true;
    }
    return false;
  }


  /**
   * The raw status value is not printed. An unknown code shows every check as false, with only the
   * message to identify it.
   */
  @Override
  public String toString() {
    StringBuilder buffer = new StringBuilder();
    buffer.append(super.toString());
    buffer.append("\n[\n");
    buffer.append(" Message=");
    buffer.append(message);
    buffer.append(",\n");
    buffer.append(" isStatusTimeOutConnect=");
    buffer.append(isStatusTimeOutConnect());
    buffer.append(",\n");
    buffer.append(" isStatusTimeOutReadWrite=");
    buffer.append(isStatusTimeOutReadWrite());
    buffer.append(",\n");
    buffer.append(" isStatusResolving=");
    buffer.append(isStatusResolving());
    buffer.append(",\n");
    buffer.append(" isStatusConnectingTo=");
    buffer.append(isStatusConnectingTo());
    buffer.append(",\n");
    buffer.append(" isStatusConnectedTo=");
    buffer.append(isStatusConnectedTo());
    buffer.append(",\n");
    buffer.append(" isStatusSendingTo=");
    buffer.append(isStatusSendingTo());
    buffer.append(",\n");
    buffer.append(" isStatusWaitingFor=");
    buffer.append(isStatusWaitingFor());
    buffer.append(",\n");
    buffer.append(" isStatusReceivingFrom=");
    buffer.append(isStatusReceivingFrom());
    buffer.append(",\n");
    buffer.append(" isStatusReading=");
    buffer.append(isStatusReading());
    buffer.append(",\n");
    buffer.append(" isStatusWriting=");
    buffer.append(isStatusWriting());
    buffer.append("\n]");
    return buffer.toString();
  }
}
