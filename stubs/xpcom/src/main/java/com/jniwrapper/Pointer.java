package com.jniwrapper;

/** Stand-in for the native-bridge library type com.jniwrapper.Pointer (the maker's library, not fetched): the members the code calls. */
public interface Pointer {
  public static class Void {
    public Void() {}
    public Void(int a0) {}
    public long getValue() { return 0; }
  }

}
