package com.jniwrapper;

/** Stand-in for the native-bridge library type com.jniwrapper.Int32 (the maker's library, not fetched): the members the code calls. */
public class Int32 extends com.jniwrapper.Parameter {
  public Int32() {}
  public Int32(int a0) {}
  public long getValue() { return 0; }
}
