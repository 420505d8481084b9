package com.teamdev.jxbrowser.gecko15.xpcom;

/** Stand-in for the maker's Gecko 1.5 bridge type com.teamdev.jxbrowser.gecko15.xpcom.XPCOMJavaProxy (native, not available): the members the code calls. */
public class XPCOMJavaProxy {
  public XPCOMJavaProxy() {}
  public XPCOMJavaProxy(java.lang.String a0, long a1, long a2, java.lang.String a3) {}
  public long nsISupportPtr() { return 0; }
}
