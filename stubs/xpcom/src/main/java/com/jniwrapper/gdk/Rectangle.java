package com.jniwrapper.gdk;

/**
 * Stand-in for the native-bridge library type com.jniwrapper.gdk.Rectangle (the maker's library,
 * not fetched): a GDK rectangle, its position and size as given.
 */
public class Rectangle {
  final int x;
  final int y;
  final int width;
  final int height;

  public Rectangle(int x, int y, int width, int height) {
    this.x = x;
    this.y = y;
    this.width = width;
    this.height = height;
  }
}
