package org.mozilla.interfaces;

/** Stand-in for the XPCOM engine's Java interface nsIStreamListener (JavaXPCOM, not served): the members the code implements (with nsIRequestObserver's). */
public interface nsIStreamListener extends org.mozilla.interfaces.nsISupports {
  String NS_ISTREAMLISTENER_IID = "{1a637020-1482-11d3-9333-00104ba0fd40}";

  void onStartRequest(nsIRequest request, nsISupports context);

  void onDataAvailable(nsIRequest request, nsISupports context, nsIInputStream inputStream,
      long offset, long count);

  void onStopRequest(nsIRequest request, nsISupports context, long statusCode);
}
