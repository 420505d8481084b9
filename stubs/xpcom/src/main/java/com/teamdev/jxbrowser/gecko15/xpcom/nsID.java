package com.teamdev.jxbrowser.gecko15.xpcom;

/** Stand-in for the maker's Gecko 1.5 bridge type com.teamdev.jxbrowser.gecko15.xpcom.nsID (native, not available): the members the code calls. */
public class nsID {
  public nsID() {}
  public nsID(int m0, short m1, short m2, byte m3, byte m4, byte m5, byte m6, byte m7, byte m8, byte m9, byte m10) {}
}
