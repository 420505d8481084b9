package org.mozilla.interfaces;

/** Stand-in for the XPCOM engine's Java interface nsIURIContentListener (JavaXPCOM, not served): the members the code calls and implements. */
public interface nsIURIContentListener extends nsISupports {
  String NS_IURICONTENTLISTENER_IID = "{94928ab3-8b63-11d3-989d-001083010e9b}";

  boolean onStartURIOpen(nsIURI uri);

  boolean doContent(String contentType, boolean isContentPreferred, nsIRequest request,
      nsIStreamListener[] contentHandler);

  boolean isPreferred(String contentType, String[] desiredContentType);

  boolean canHandleContent(String contentType, boolean isContentPreferred, String[] desiredContentType);

  nsISupports getLoadCookie();

  void setLoadCookie(nsISupports loadCookie);

  nsIURIContentListener getParentContentListener();

  void setParentContentListener(nsIURIContentListener parentContentListener);
}
