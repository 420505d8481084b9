package org.mozilla.interfaces;

/** Stand-in for the XPCOM engine's Java interface nsIDocShell (JavaXPCOM, not served): the members the code calls. */
public interface nsIDocShell extends org.mozilla.interfaces.nsISupports {
  String NS_IDOCSHELL_IID = "{7d1cf6b9-daa3-476d-8f9f-9eb2a971a95c}";

  boolean getAllowAuth();
  boolean getAllowImages();
  boolean getAllowJavascript();
  boolean getAllowMetaRedirects();
  boolean getAllowPlugins();
  boolean getAllowSubframes();
  float getZoom();
  void loadStream(org.mozilla.interfaces.nsIInputStream stream, org.mozilla.interfaces.nsIURI uri, String contentType, String charset, Object loadInfo);
  void setAllowAuth(boolean allow);
  void setAllowImages(boolean allow);
  void setAllowJavascript(boolean allow);
  void setAllowMetaRedirects(boolean allow);
  void setAllowPlugins(boolean allow);
  void setAllowSubframes(boolean allow);
}
