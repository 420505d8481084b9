package com.jniwrapper;
/** Stand-in for the native-bridge library type com.jniwrapper.Int32 (the maker's library, not fetched): the members the code calls. A 32-bit integer passed to or written by a native function. */
public class Int32 extends com.jniwrapper.Parameter {
  private long value;

  public Int32() {}
  public Int32(int value) { this.value = value; }
  public long getValue() { return value; }
}
