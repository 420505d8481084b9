package com.common;

/**
 * Stand-in for the maker's licence-check base class (Platform). It holds the three encoded values it is built with, decodes none of them,
 * and its check always refuses: no key is valid here.
 */
public class Platform {

  private final String first;
  private final String second;
  private final String third;

  public Platform(String first, String second, String third) {
    this.first = first;
    this.second = second;
    this.third = third;
  }

  public void ensureLoaded() {
    throw new SecurityException("No valid licence");
  }
}
