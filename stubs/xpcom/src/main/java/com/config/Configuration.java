package com.config;

/**
 * Stand-in for the maker's licence-check base class (Configuration). It holds the three encoded values it is built with, decodes none of them,
 * and its check always refuses: no key is valid here.
 */
public class Configuration {

  private final String first;
  private final String second;
  private final String third;

  public Configuration(String first, String second, String third) {
    this.first = first;
    this.second = second;
    this.third = third;
  }

  public void check() {
    throw new SecurityException("No valid licence");
  }
}
