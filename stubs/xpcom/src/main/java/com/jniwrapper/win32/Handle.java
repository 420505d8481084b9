package com.jniwrapper.win32;

/** Stand-in for the native-bridge library type com.jniwrapper.win32.Handle (the maker's library, not fetched): the members the code calls. */
public class Handle {
  public Handle() {}
  public Handle(long value) {}
}
