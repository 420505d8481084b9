package com.jniwrapper.gtk.containers;

import com.jniwrapper.Pointer;
import com.jniwrapper.gtk.Window;
import com.jniwrapper.gtk.embedding.Plug;

import java.awt.Dimension;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the native-bridge library type com.jniwrapper.gtk.containers.Alignment (the maker's
 * library, not fetched): a GTK alignment as plain Java state, with no native toolkit behind it.
 * Its peer is a handle of its own, numbered as the alignments are made, which the chrome hands the
 * engine as the site window; its parent is the window or plug it was last put into.
 */
public class Alignment {
  private static final AtomicLong HANDLES = new AtomicLong();

  private final Pointer.Void peer = new Pointer.Void(HANDLES.incrementAndGet());
  private final float xAlign;
  private final float yAlign;
  private final float xScale;
  private final float yScale;
  private Dimension minimalSize;
  private Object parent;
  private boolean visible;

  public Alignment(float xAlign, float yAlign, float xScale, float yScale) {
    this.xAlign = xAlign;
    this.yAlign = yAlign;
    this.xScale = xScale;
    this.yScale = yScale;
  }

  public Pointer.Void getPeer() {
    return peer;
  }

  public void setMinimalSize(Dimension size) {
    minimalSize = size;
  }

  public void setParent(Window window) {
    parent = window;
  }

  public void setParent(Plug plug) {
    parent = plug;
  }

  public void setVisible(boolean visible) {
    this.visible = visible;
  }
}
