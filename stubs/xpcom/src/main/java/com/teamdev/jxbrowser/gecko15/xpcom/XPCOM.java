package com.teamdev.jxbrowser.gecko15.xpcom;

/** Stand-in for the maker's Gecko 1.5 bridge type com.teamdev.jxbrowser.gecko15.xpcom.XPCOM (native, not available): the members the code calls. */
public class XPCOM {
  public static <T> T createComponent(java.lang.String a0, java.lang.Class<T> a1) { return null; }
  public static <T> T getService(java.lang.String a0, java.lang.Class<T> a1) { return null; }
  public static void invokeAndWait(java.lang.Object a0) { }
  public static void invokeLater(java.lang.Object a0) { }
  public static <T> T isInstanceOf(com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIDOMEvent a0, java.lang.Class<T> a1) { return null; }
  public static <T> T queryInterface(java.lang.Object a0, java.lang.Class<T> a1) { return null; }
}
