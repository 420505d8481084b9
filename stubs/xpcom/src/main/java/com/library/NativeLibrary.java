package com.library;

/**
 * Stand-in for the maker's licence-check base class (NativeLibrary). It holds the three encoded values it is built with, decodes none of them,
 * and its check always refuses: no key is valid here.
 */
public class NativeLibrary {

  private final String first;
  private final String second;
  private final String third;

  public NativeLibrary(String first, String second, String third) {
    this.first = first;
    this.second = second;
    this.third = third;
  }

  public void load() {
    throw new SecurityException("No valid licence");
  }
}
