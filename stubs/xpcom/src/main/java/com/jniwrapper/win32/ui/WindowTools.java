package com.jniwrapper.win32.ui;

import java.awt.Component;

/** Stand-in for the native-bridge library type com.jniwrapper.win32.ui.WindowTools (the maker's library, not fetched): the members the code calls. */
public class WindowTools {
  public static long getWindowHandle(Component component, boolean ownWindow) { return 0L; }
}
