package com.jniwrapper.gtk.containers;

import com.jniwrapper.Pointer;
import com.jniwrapper.gtk.Window;
import com.jniwrapper.gtk.embedding.Plug;

import java.awt.Dimension;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the native-bridge library type com.jniwrapper.gtk.containers.Alignment (the maker's
 * library, not fetched): a GTK alignment with no native toolkit behind it. Its peer is a handle
 * of its own, numbered as the alignments are made, which the chrome hands the engine as the site
 * window; nothing reads its size, parent or visibility.
 */
public class Alignment {
  private static final AtomicLong HANDLES = new AtomicLong();

  private final Pointer.Void peer = new Pointer.Void(HANDLES.incrementAndGet());

  public Alignment(float xAlign, float yAlign, float xScale, float yScale) {
  }

  public Pointer.Void getPeer() {
    return peer;
  }

  public void setMinimalSize(Dimension size) {
  }

  public void setParent(Window window) {
  }

  public void setParent(Plug plug) {
  }

  public void setVisible(boolean visible) {
  }
}
