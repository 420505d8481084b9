package com.jniwrapper;

/** Stand-in for the native-bridge library type com.jniwrapper.Bool (the maker's library, not fetched): the members the code calls. A boolean a native function writes. */
public class Bool extends Parameter {
  private boolean value;

  public boolean getValue() { return value; }
}
