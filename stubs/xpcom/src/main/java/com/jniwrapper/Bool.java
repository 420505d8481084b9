package com.jniwrapper;

/** Stand-in for the native-bridge library type com.jniwrapper.Bool (the maker's library, not fetched): the members the code calls. */
public class Bool {
  public long getValue() { return 0; }
}
