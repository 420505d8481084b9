package org.mozilla.xpcom;

/**
 * Stand-in for JavaXPCOM's XPCOMException (not served): an engine call failed with the given
 * result code.
 */
public class XPCOMException extends RuntimeException {

  public long errorcode;

  public XPCOMException() {
  }

  public XPCOMException(String message) {
    super(message);
  }

  public XPCOMException(long code) {
    super(String.format("XPCOM error 0x%08x", code));
    this.errorcode = code;
  }
}
