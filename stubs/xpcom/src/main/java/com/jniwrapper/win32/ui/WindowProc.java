package com.jniwrapper.win32.ui;

/** Stand-in for the native-bridge library type com.jniwrapper.win32.ui.WindowProc (the maker's library, not fetched): the members the code calls. */
public class WindowProc {
}
