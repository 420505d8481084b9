package com.teamdev.strings;

/**
 * Stand-in for the maker's hidden-string table. It decodes nothing: the encoded text is handed back
 * as it is, so no plain value ever appears.
 */
public final class StringTable {

  private StringTable() {
  }

  public static String decode(String encoded) {
    return encoded;
  }
}
