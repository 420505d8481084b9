package com.jniwrapper.win32.system;

/** Stand-in for the native-bridge library type com.jniwrapper.win32.system.Module (the maker's library, not fetched): the members the code calls. */
public class Module {
  public static com.jniwrapper.win32.system.Module getCurrent() { return null; }
}
