package com.teamdev.jxbrowser.gecko15.xpcom;

/**
 * Stand-in for the maker's Gecko 1.5 bridge type com.teamdev.jxbrowser.gecko15.xpcom.StaticInitializer
 * (native, not available): the bridge's start, which the chrome container class runs once when it
 * loads. The real one loads the bridge's native libraries; here the bridge is Java (its engine
 * thread starts with the first call), so there is nothing to load.
 */
public final class StaticInitializer {
  private StaticInitializer() {
  }

  public static void initialize() {
  }
}
