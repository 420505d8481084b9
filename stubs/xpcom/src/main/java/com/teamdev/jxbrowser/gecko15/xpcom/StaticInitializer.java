package com.teamdev.jxbrowser.gecko15.xpcom;

import com.teamdev.jxbrowser.impl.awt.AwtPlatform;

/**
 * Stand-in for the maker's Gecko 1.5 bridge type com.teamdev.jxbrowser.gecko15.xpcom.StaticInitializer
 * (native, not available): the licence check that the 1.5 chrome container class runs once when it
 * loads, in the place and role of the newest line's container check
 * (com.teamdev.jxbrowser.gecko.xpcom.ContainerInitializer): the WebBrowser line's AwtPlatform
 * check, which refuses here (no key is valid).
 */
public final class StaticInitializer {

  private StaticInitializer() {
  }

  public static void initialize() {
    AwtPlatform.getInstance();
  }
}
