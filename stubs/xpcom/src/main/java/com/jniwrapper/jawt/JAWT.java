package com.jniwrapper.jawt;

/** Stand-in for the native-bridge library type com.jniwrapper.jawt.JAWT (the maker's library, not fetched): the members the code calls. */
public class JAWT {
  public static void lockAWT() { }
  public static void unlockAWT() { }
}
