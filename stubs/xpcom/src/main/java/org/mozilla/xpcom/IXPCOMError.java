package org.mozilla.xpcom;

/** Stand-in for the JavaXPCOM bridge interface IXPCOMError (not served): the members the code calls. */
public interface IXPCOMError {
  long NS_ERROR_ABORT = 0x80004004L;
}
