package com.jniwrapper.gtk;

import com.jniwrapper.gdk.Rectangle;
import com.jniwrapper.gtk.containers.Alignment;

/**
 * Stand-in for the native-bridge library type com.jniwrapper.gtk.Window (the maker's library, not
 * fetched): a GTK window with no native toolkit behind it; it is never shown, and nothing reads
 * what it is given.
 */
public class Window {

  public Window(String title, Rectangle bounds, long type) {
  }

  public void addChild(Alignment child) {
  }

  public void setDecorated(boolean decorated) {
  }

  public static class WindowType {
    public static final long GTK_WINDOW_TOPLEVEL = 0;
  }
}
