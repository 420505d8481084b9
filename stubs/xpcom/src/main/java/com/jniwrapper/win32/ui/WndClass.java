package com.jniwrapper.win32.ui;

/** Stand-in for the native-bridge library type com.jniwrapper.win32.ui.WndClass (the maker's library, not fetched): the members the code calls. */
public class WndClass {
  public WndClass() {}
  public WndClass(com.jniwrapper.win32.ui.WindowProc windowProc, String className) {}
  public void register() { }
}
