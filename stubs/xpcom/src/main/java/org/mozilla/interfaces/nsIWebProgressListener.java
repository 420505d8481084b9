package org.mozilla.interfaces;

/** Stand-in for the XPCOM engine's Java interface nsIWebProgressListener (JavaXPCOM, not served): the members the code calls. */
public interface nsIWebProgressListener extends org.mozilla.interfaces.nsISupports {
  String NS_IWEBPROGRESSLISTENER_IID = "{570f39d1-efd0-11d3-b093-00a024ffc08c}";

  long STATE_IS_NETWORK = 262144L;
  long STATE_IS_WINDOW = 524288L;
  long STATE_STOP = 16L;
}
