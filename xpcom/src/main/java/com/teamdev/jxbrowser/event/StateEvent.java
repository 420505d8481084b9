package com.teamdev.jxbrowser.event;

import com.teamdev.jxbrowser.WebBrowser;

import org.mozilla.interfaces.nsIRequest;
import org.mozilla.interfaces.nsIWebProgress;

/**
 * This class is intended for returning state flags as one flag
 */
public class StateEvent extends RequestEvent {

  /**
   * Contains bitmask flags that signify the
   * <ul>
   * <li><code>STATE_START.</code> It is set when the document load process start.
   * Typically this flag is read using the <code>RequestListener.STATE_START</code> property.</li>
   * <li><code>STATE_REDIRECTING.</code> It is set when a redirect occurs. This happens either when
   * the URI of the request changes or when it is refreshed. Typically this flag is read using the
   * <code>RequestListener.STATE_REDIRECTING</code> property.</li>
   * <li><code>STATE_TRANSFERRING.</code> It is set when the data transfer process for a given
   * request is beginning. Typically this flag is read using the
   * <code>RequestListener.STATE_TRANSFERRING</code> property.</li>
   * <li><code>STATE_NEGOTIATING.</code> It is set when content negotiation takes place to determine
   * the best possible content representation for the document. Typically this flag is read using
   * the <code>RequestListener.STATE_NEGOTIATING</code> property.</li>
   * <li><code>RequestListener.STATE_STOP.</code> It is set when the request has completed.
   * Typically this flag is read using the <code>RequestListener.STATE_STOP</code> property.</li>
   * <li><code>STATE_IS_REQUEST.</code> The nsIWebProgress passed in the
   * <code>nsIWebProgressListener.OnStateChange() method is related to a request. This flag is
   * passed only for request level notifications. Typically this flag is read using the
   * <code>RequestListener.STATE_IS_REQUEST</code> property.</li>
   * <li><code>STATE_IS_DOCUMENT.</code> The nsIWebProgress instance passed in the
   * <code>nsIWebProgressListener.OnStateChange() method is related to a document. This flag is
   * passed only for request level notifications. Typically this flag is read using the
   * <code>RequestListener.STATE_IS_DOCUMENT</code> property.</li>
   * <li><code>STATE_IS_NETWORK.</code> The nsIWebProgress instance passed in the
   * <code>nsIWebProgressListener.OnStateChange() method is related to the entire window. This flag
   * is passed for all notifications. Typically this flag is read using the
   * <code>RequestListener.STATE_IS_NETWORK</code> property.</li>
   * <li><code>STATE_IS_WINDOW.</code> The nsIWebProgress passed in the
   * <code>nsIWebProgressListener.OnStateChange() method is related to the entire window. This flag
   * is passed for all notifications. Typically this flag is read using the
   * <code>RequestListener.STATE_IS_WINDOW</code> property.</li>
   * <li><code>STATE_RESTORING.</code> The nsIWebProgress instance passed in the
   * <code>nsIWebProgressListener.OnStateChange() method is related to the entire window, and its
   * load has been restored from session history. This flag is passed for all notifications.
   * Typically this flag is read using the <code>RequestListener.STATE_RESTORING</code> property.
   * </li>
   * <li><code>STATE_IS_INSECURE.</code> The request was transported insecurely. Typically this flag
   * is read using the <code>RequestListener.STATE_IS_INSECURE</code> property.</li>
   * <li><code>STATE_IS_SECURE.</code> The request was transported securely. Typically this flag is
   * read using the <code>RequestListener.STATE_IS_SECURE</code> property.</li>
   * <li><code>STATE_IS_BROKEN.</code> The request was transported insecurely. Typically this flag
   * is read using the <code>RequestListener.STATE_IS_BROKEN</code> property.</li>
   * <li><code>STATE_SECURE_HIGH</code> The request was transported using 128-bit RC4,
   * Triple-DES, AES-128, or better. Also applies to RSA Key Exchange of 1024 bits or higher, and
   * to DHE and ECDHE. Typically this flag is read using the
   * <code>RequestListener.STATE_SECURE_HIGH</code> property.</li>
   * <li><code>STATE_SECURE_MED.</code> The request was transported using 56-bit DES or similar
   * algorithms. Also applies to RSA Key Exchange of 512 bits or higher. Typically this flag is
   * read using the <code>RequestListener.STATE_SECURE_MED</code> property.</li>
   * <li><code>STATE_SECURE_LOW.</code> The request was transported using 40-bit RC4 or other
   * algorithms that are now deemed to be weak. Also applies to any other Key Exchange algorithm
   * than those mentioned above. Typically this flag is read using the
   * <code>RequestListener.STATE_SECURE_LOW</code> property.</li>
   * </ul>
   */
  private final long stateFlags;

  /**
   * Stored unchecked. None of the is* methods read it; they derive only from stateFlags.
   */
  private final long status;

  /**
   * Both values are stored as passed, without validation against the RequestListener constants.
   */
  public StateEvent(WebBrowser webBrowser, nsIWebProgress progress, nsIRequest request,
      long stateFlags, long status) {
    super(webBrowser, progress, request);
    this.stateFlags = stateFlags;
    this.status = status;
  }

  /**
   * Gets a flags that describes the state change
   *
   * @return bitmask set of flags.
   */
  public long getStateFlags() {
    return stateFlags;
  }

  /**
   * Gets status. There may be an error code that indicates why a request has failed.
   * This parameter must be ignored if the state argument does not have the
   * <code>STATE_STOP</code> flag set.
   */
  public long getStatus() {
    return status;
  }

  /**
   * returns flag if the load process is starting
   *
   * @return the true if load process starts and false otherwise
   */
  public boolean isStarted() {
    // Each is* test ANDs one bit against stateFlags, so several can be true at once. For example,
    // 16 | 131072 = 131088 reports both isStoped and isDocument.
    if (RequestListener.STATE_START == ((stateFlags) & RequestListener.
        STATE_START)) {
      return true;
    }
    return false;
  }

  /**
   * returns flag about redirect data
   *
   * @return the true if load is redirecting and false otherwise
   */
  public boolean isRedirecting() {
    // A redirect notification may carry other bits too. Only bit 2 decides this result.
    if (RequestListener.STATE_REDIRECTING == ((stateFlags)
        & RequestListener.STATE_REDIRECTING)) {
      return true;
    }
    return false;
  }

  /**
   * Gets a data transfer flag of the process
   * @return the true if transfer is going on and false otherwise
   */
  public boolean isTransferring() {
    // Bit 4 is also STATE_IS_INSECURE, so isTransferring and isInsecure always agree for the same
    // flags.
    if (RequestListener.STATE_TRANSFERRING == ((stateFlags)
        & RequestListener.STATE_TRANSFERRING)) {
      return true;
    }
    return false;
  }

  /**
   * Gets negotiating flag of load process
   *
   * @return the true if negotiating is going on
   */
  public boolean isNegotiating() {
    if (RequestListener.STATE_NEGOTIATING == (stateFlags & RequestListener.
        STATE_NEGOTIATING)) {
      return true;
    }
    return false;
  }

  /**
   * Gets 'stopped' flag of page load process
   *
   * @return the true if load process has been stopped
   */
  public boolean isStoped() {
    // True for any notification with STATE_STOP, including a single request or document finishing.
    // isLoadingCompleted additionally requires the window and network bits.
    if (RequestListener.STATE_STOP == (stateFlags & RequestListener.STATE_STOP)) {
      return true;
    }
    return false;
  }

  /**
   * Includes flags set at nsIWebProgressListener::STATE_IS_REQUEST
   */
  public boolean isRequest() {
    // Bit 65536 is also STATE_SECURE_MED, so isRequest and isSecureMed always agree for the same
    // flags.
    if (RequestListener.STATE_IS_REQUEST == (stateFlags & RequestListener.
        STATE_IS_REQUEST)) {
      return true;
    }
    return false;
  }

  /**
   * Includes flags set at nsIWebProgressListener::STATE_IS_DOCUMENT
   */
  public boolean isDocument() {
    // Bit 131072 is also STATE_SECURE_LOW, so isDocument and isSecureLow always agree.
    if (RequestListener.STATE_IS_DOCUMENT == (stateFlags & RequestListener.
        STATE_IS_DOCUMENT)) {
      return true;
    }
    return false;
  }

  /**
   * Includes flags set at nsIWebProgressListener::STATE_IS_NETWORK
   */
  public boolean isNetwork() {
    // Bit 262144 is also STATE_SECURE_HIGH, so isNetwork and isSecureHigh always agree.
    if (RequestListener.STATE_IS_NETWORK == (stateFlags & RequestListener.
        STATE_IS_NETWORK)) {
      return true;
    }
    return false;
  }

  /**
   * Includes flags set at nsIWebProgressListener::STATE_IS_WINDOW
   */
  public boolean isWindow() {
    if (RequestListener.STATE_IS_WINDOW == (stateFlags & RequestListener.
        STATE_IS_WINDOW)) {
      return true;
    }
    return false;
  }

  /**
   * Includes bit sets at nsIWebProgressListener::STATE_RESTORING
   */
  public boolean isRestoring() {
    // STATE_RESTORING is bit 24 (16777216). It shares no value with the security constants.
    if (RequestListener.STATE_RESTORING == (stateFlags & RequestListener.
        STATE_RESTORING)) {
      return true;
    }
    return false;
  }

  /**
   * Includes insecure flag of loaded page that set at nsIWebProgressListener::STATE_IS_INSECURE
   *
   * @return the true if page is insecure and false otherwise
   */
  public boolean isInsecure() {
    // Uses the same bit as STATE_TRANSFERRING (4). Any flags with that bit set report true here.
    if (RequestListener.STATE_IS_INSECURE == (stateFlags & RequestListener.
        STATE_IS_INSECURE)) {
      return true;
    }
    return false;
  }

  /**
   * Includes broken flag of loaded page that set at nsIWebProgressListener::STATE_IS_BROKEN
   *
   * @return the true if page is broken and false otherwise
   */
  public boolean isBroken() {
    // Uses the same bit as STATE_START (1). A flags value of 1 reports both isStarted and
    // isBroken.
    if (RequestListener.STATE_IS_BROKEN == (stateFlags & RequestListener.
        STATE_IS_BROKEN)) {
      return true;
    }
    return false;
  }

  /**
   * Gets secure flag that set at nsIWebProgressListener::STATE_IS_SECURE
   *
   * @return the true if page is secure and false otherwise
   */
  public boolean isSecure() {
    // Uses the same bit as STATE_REDIRECTING (2). Flags 2 report both isRedirecting and isSecure.
    if (RequestListener.STATE_IS_SECURE == (stateFlags & RequestListener.
        STATE_IS_SECURE)) {
      return true;
    }
    return false;
  }

  /**
   * Gets secureHigh flag that set at nsIWebProgressListener::STATE_SECURE_HIGH
   * @return the true if page is secureHigh and false otherwise
   */
  public boolean isSecureHigh() {
    // Uses the same bit as STATE_IS_NETWORK (262144).
    if (RequestListener.STATE_SECURE_HIGH == (stateFlags & RequestListener.
        STATE_SECURE_HIGH)) {
      return true;
    }
    return false;
  }

  /**
   * Gets secureMed flag that set at nsIWebProgressListener::STATE_SECURE_MED
   * @return the true if page is secureMed and false otherwise
   */
  public boolean isSecureMed() {
    // Uses the same bit as STATE_IS_REQUEST (65536).
    if (RequestListener.STATE_SECURE_MED == (stateFlags & RequestListener.
        STATE_SECURE_MED)) {
      return true;
    }
    return false;
  }

  /**
   * Gets secureLow flag that set at nsIWebProgressListener::STATE_SECURE_LOW
   * @return the true if page is secureLow and false otherwise
   */
  public boolean isSecureLow() {
    // Uses the same bit as STATE_IS_DOCUMENT (131072).
    if (RequestListener.STATE_SECURE_LOW == (stateFlags & RequestListener.
        STATE_SECURE_LOW)) {
      return true;
    }
    return false;
  }

  /**
   * Gets information about completed loading of page: the stop, window and network
   * flags are all set
   */
  public boolean isLoadingCompleted() {
    // All three bits must be present. For example, 16 | 262144 | 524288 = 786448 returns true.
    // Without STATE_IS_NETWORK, 16 | 524288 = 524304 returns false, and STATE_STOP alone (16)
    // returns false.
    boolean isStateStop = (stateFlags & RequestListener.STATE_STOP) != 0;
    boolean isStateIsWindow = (stateFlags & RequestListener.STATE_IS_WINDOW) != 0;
    boolean isStateIsNetwork = (stateFlags & RequestListener.STATE_IS_NETWORK) != 0;
    if ((isStateStop) && (isStateIsWindow) && (isStateIsNetwork)) {
      return true;
    }
    return false;
  }

  /**
   * Prints super.toString(), the raw status and flags, then the result of each bit check in
   * declaration order.
   */
  @Override
  public String toString() {
    StringBuilder buffer = new StringBuilder();
    buffer.append(super.toString());
    buffer.append("\n[\n");
    buffer.append(" Status=");
    buffer.append(getStatus());
    buffer.append(",\n");
    buffer.append(" StateFlags=");
    buffer.append(getStateFlags());
    buffer.append(",\n");
    buffer.append(" isStarted=");
    buffer.append(isStarted());
    buffer.append(",\n");
    buffer.append(" isRedirecting=");
    buffer.append(isRedirecting());
    buffer.append(",\n");
    buffer.append(" isTransferring=");
    buffer.append(isTransferring());
    buffer.append(",\n");
    buffer.append(" isNegotiating=");
    buffer.append(isNegotiating());
    buffer.append(",\n");
    buffer.append(" getStopped=");
    buffer.append(isStoped());
    buffer.append(",\n");
    buffer.append(" isRequest=");
    buffer.append(isRequest());
    buffer.append(",\n");
    buffer.append(" isDocument=");
    buffer.append(isDocument());
    buffer.append(",\n");
    buffer.append(" isNetwork=");
    buffer.append(isNetwork());
    buffer.append(",\n");
    buffer.append(" isWindow=");
    buffer.append(isWindow());
    buffer.append(",\n");
    buffer.append(" isRestoring=");
    buffer.append(isRestoring());
    buffer.append(",\n");
    buffer.append(" isInsecure=");
    buffer.append(isInsecure());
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
