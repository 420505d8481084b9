package com.jniwrapper;

/** Stand-in for the native-bridge library type com.jniwrapper.LibraryNotFoundException (the maker's library, not fetched): the members the code calls. */
public class LibraryNotFoundException extends RuntimeException {
  public LibraryNotFoundException() {}
  public LibraryNotFoundException(String message) { super(message); }
}
