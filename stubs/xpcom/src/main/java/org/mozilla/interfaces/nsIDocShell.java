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
  void loadStream(org.mozilla.interfaces.nsIInputStream a0, org.mozilla.interfaces.nsIURI a1, java.lang.String a2, java.lang.String a3, java.lang.Object a4);
  void setAllowAuth(boolean a0);
  void setAllowImages(boolean a0);
  void setAllowJavascript(boolean a0);
  void setAllowMetaRedirects(boolean a0);
  void setAllowPlugins(boolean a0);
  void setAllowSubframes(boolean a0);
}
