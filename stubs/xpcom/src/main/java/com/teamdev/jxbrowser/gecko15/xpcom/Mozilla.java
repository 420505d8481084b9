package com.teamdev.jxbrowser.gecko15.xpcom;

/** Stand-in for the maker's Gecko 1.5 bridge type com.teamdev.jxbrowser.gecko15.xpcom.Mozilla (native, not available): the members the code calls. */
public class Mozilla {
  public static java.lang.Object GetComponentRegistrar() { return null; }
  public static void release(java.lang.Object a0) { }
}
