package com.jniwrapper.gtk;

import com.jniwrapper.gdk.Rectangle;
import com.jniwrapper.gtk.containers.Alignment;

/**
 * Stand-in for the native-bridge library type com.jniwrapper.gtk.Window (the maker's library, not
 * fetched): a GTK window as plain Java state, with no native toolkit behind it; it is never shown,
 * and the child added to it takes it as its parent.
 */
public class Window {
  private final String title;
  private final Rectangle bounds;
  private final long type;
  private boolean decorated = true;

  public Window(String title, Rectangle bounds, long type) {
    this.title = title;
    this.bounds = bounds;
    this.type = type;
  }

  public void addChild(Alignment child) {
    child.setParent(this);
  }

  public void setDecorated(boolean decorated) {
    this.decorated = decorated;
  }

  public static class WindowType {
    public static final long GTK_WINDOW_TOPLEVEL = 0;
  }
}
