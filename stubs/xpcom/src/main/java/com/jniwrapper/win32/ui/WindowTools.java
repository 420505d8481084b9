package com.jniwrapper.win32.ui;

/** Stand-in for the native-bridge library type com.jniwrapper.win32.ui.WindowTools (the maker's library, not fetched): the members the code calls. */
public class WindowTools {
  public static Object getWindowHandle(Object component, boolean flag) { return null; }
}
