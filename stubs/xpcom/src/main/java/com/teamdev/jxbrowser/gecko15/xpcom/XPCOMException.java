package com.teamdev.jxbrowser.gecko15.xpcom;

/** Stand-in for the maker's Gecko 1.5 bridge type com.teamdev.jxbrowser.gecko15.xpcom.XPCOMException (native, not available): the members the code calls. */
public class XPCOMException extends RuntimeException {
  public XPCOMException() {}
  public XPCOMException(String message) { super(message); }
  /** The engine's error code, in decimal, is the message. */
  public XPCOMException(long code) { super(String.valueOf(code)); }
}
