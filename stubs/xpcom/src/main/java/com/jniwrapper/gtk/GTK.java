package com.jniwrapper.gtk;

/**
 * Stand-in for the native-bridge library's GTK entry point (the maker's library, not fetched).
 * There is no native toolkit behind it: initialization only records that it happened.
 */
public class GTK {

  private static final GTK INSTANCE = new GTK();

  private volatile boolean initialized;

  private GTK() {
  }

  public static GTK getInstance() {
    return INSTANCE;
  }

  public void initialize(Object arguments) {
    initialized = true;
  }
}
