package com.jniwrapper;

/** Stand-in for the native-bridge library type com.jniwrapper.DefaultLibraryLoader (the maker's library, not fetched): the members the code calls. */
public class DefaultLibraryLoader {
  public static com.jniwrapper.DefaultLibraryLoader getInstance() { return null; }
  public void loadLibrary(java.lang.String a0) { }
}
