package com.jniwrapper.gtk.embedding;

import java.awt.Canvas;

/**
 * Stand-in for the native-bridge library type com.jniwrapper.gtk.embedding.Plug (the maker's
 * library, not fetched): a GTK plug in the given AWT canvas, as plain Java state with no native
 * toolkit behind it.
 */
public class Plug {
  private final Canvas canvas;
  private int width;
  private int height;
  private boolean visible;

  public Plug(Canvas canvas) {
    this.canvas = canvas;
  }

  public void setSize(int width, int height) {
    this.width = width;
    this.height = height;
  }

  public void setVisible(boolean visible) {
    this.visible = visible;
  }
}
