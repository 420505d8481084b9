package com.jniwrapper.gtk;

/** Stand-in for the native-bridge library type com.jniwrapper.gtk.Window (the maker's library, not fetched): the members the code calls. */
public class Window {
  public Window() {}
  public Window(java.lang.String a0, com.jniwrapper.gdk.Rectangle a1, long a2) {}
  public void addChild(com.jniwrapper.gtk.containers.Alignment a0) { }
  public void setDecorated(boolean a0) { }
  public static class WindowType {
    public static final long GTK_WINDOW_TOPLEVEL = 0;
  }

}
