package com.jniwrapper.gdk;

/** Stand-in for the native-bridge library type com.jniwrapper.gdk.Rectangle (the maker's library, not fetched): the members the code calls. */
public class Rectangle {
  public Rectangle() {}
  public Rectangle(int a0, int a1, int a2, int a3) {}
}
