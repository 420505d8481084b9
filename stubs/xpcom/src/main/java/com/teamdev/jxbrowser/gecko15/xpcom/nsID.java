package com.teamdev.jxbrowser.gecko15.xpcom;

/** Stand-in for the maker's Gecko 1.5 bridge type com.teamdev.jxbrowser.gecko15.xpcom.nsID (native, not available): the members the code calls. */
public class nsID {
  public nsID() {}
  public nsID(int a0, short a1, short a2, byte a3, byte a4, byte a5, byte a6, byte a7, byte a8, byte a9, byte a10) {}
}
