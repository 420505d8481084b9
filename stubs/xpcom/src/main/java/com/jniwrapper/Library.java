package com.jniwrapper;

/** Stand-in for the native-bridge library type com.jniwrapper.Library (the maker's library, not fetched): the members the code calls. */
public class Library {
  public Library() {}
  public Library(java.lang.String a0) {}
  public static java.lang.Object getDefaultLibraryLoader() { return null; }
  public com.jniwrapper.Function getFunction(java.lang.String a0) { return null; }
  public java.lang.String getName() { return null; }
  public boolean isLoaded() { return false; }
  public void load() { }
}
