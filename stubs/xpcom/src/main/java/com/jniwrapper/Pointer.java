package com.jniwrapper;

/** Stand-in for the native-bridge library type com.jniwrapper.Pointer (the maker's library, not fetched): the members the code calls. */
public interface Pointer {
  /** An untyped native address. */
  public static class Void extends Parameter {
    private long value;

    public Void() {}
    public Void(long value) { this.value = value; }
    public long getValue() { return value; }
  }

}
