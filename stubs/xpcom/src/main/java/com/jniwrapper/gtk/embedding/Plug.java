package com.jniwrapper.gtk.embedding;

import java.awt.Canvas;

/**
 * Stand-in for the native-bridge library type com.jniwrapper.gtk.embedding.Plug (the maker's
 * library, not fetched): a GTK plug in the given AWT canvas with no native toolkit behind it;
 * nothing reads its size or visibility.
 */
public class Plug {

  public Plug(Canvas canvas) {
  }

  public void setSize(int width, int height) {
  }

  public void setVisible(boolean visible) {
  }
}
