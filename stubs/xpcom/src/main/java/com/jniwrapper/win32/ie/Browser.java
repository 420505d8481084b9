package com.jniwrapper.win32.ie;

/** Stand-in for the IE bridge type com.jniwrapper.win32.ie.Browser (the maker's library, not fetched): the members the code calls. */
public class Browser {
  public void addNavigationListener(java.lang.Object a0) { }
  public void close() { }
  public java.lang.Object executeScript(java.lang.String a0) { return null; }
  public java.lang.String getContent() { return null; }
  public java.lang.String getDefaultUserAgent() { return null; }
  public org.mozilla.interfaces.nsIDOMDocument getDocument() { return null; }
  public java.lang.String getLocationURL() { return null; }
  public java.awt.Image getScreenShot(boolean a0) { return null; }
  public java.lang.String getUserAgent() { return null; }
  public java.lang.Object goBack() { return null; }
  public java.lang.Object goForward() { return null; }
  public boolean isClosed() { return false; }
  public void navigate(java.lang.String a0) { }
  public void navigate(java.lang.String a0, java.lang.String a1) { }
  public java.lang.Object refresh() { return null; }
  public void removeNavigationListener(java.lang.Object a0) { }
  public void setAuthenticationHandler(com.jniwrapper.win32.ie.event.AuthenticationHandler a0) { }
  public void setContent(java.lang.String a0) { }
  public void setDialogEventHandler(com.jniwrapper.win32.ie.event.DialogEventHandler a0) { }
  public void setUserAgent(java.lang.String a0) { }
  public void stop() { }
}
