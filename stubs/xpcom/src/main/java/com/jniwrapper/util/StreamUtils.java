package com.jniwrapper.util;

/** Stand-in for the native-bridge library type com.jniwrapper.util.StreamUtils (the maker's library, not fetched): the members the code calls. */
public class StreamUtils {
  public static java.lang.Object copy(java.io.InputStream a0, java.io.OutputStream a1, int a2) { return null; }
}
