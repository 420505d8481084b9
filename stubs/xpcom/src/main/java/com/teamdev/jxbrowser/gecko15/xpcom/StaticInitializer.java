package com.teamdev.jxbrowser.gecko15.xpcom;

/** Stand-in for the maker's Gecko 1.5 bridge type com.teamdev.jxbrowser.gecko15.xpcom.StaticInitializer (native, not available): the members the code calls. */
public interface StaticInitializer {
  java.lang.Object initialize();
}
