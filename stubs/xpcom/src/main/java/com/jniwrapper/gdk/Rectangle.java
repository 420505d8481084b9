package com.jniwrapper.gdk;

/**
 * Stand-in for the native-bridge library type com.jniwrapper.gdk.Rectangle (the maker's library,
 * not fetched): a GDK rectangle; nothing reads its position or size.
 */
public class Rectangle {

  public Rectangle(int x, int y, int width, int height) {
  }
}
