package org.mozilla.interfaces;

/** Stand-in for the XPCOM engine's Java interface nsIWebProgressListener2 (JavaXPCOM, not served): the members the code calls. */
public interface nsIWebProgressListener2 extends nsIWebProgressListener {
  String NS_IWEBPROGRESSLISTENER2_IID = "{ed1fd1ff-f1b6-312e-bee5-af6792f50440}";

  boolean onRefreshAttempted(nsIWebProgress webProgress, nsIURI refreshURI, int millis,
      boolean sameURI);
}
