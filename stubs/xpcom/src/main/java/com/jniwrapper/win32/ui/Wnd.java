package com.jniwrapper.win32.ui;

import com.jniwrapper.win32.Handle;
import com.jniwrapper.win32.system.Module;

import java.awt.Rectangle;

/** Stand-in for the native-bridge library type com.jniwrapper.win32.ui.Wnd (the maker's library, not fetched): the members the code calls. */
public class Wnd {
  private final long value;

  public Wnd() { this(0L); }
  public Wnd(long value) { this.value = value; }
  public static Wnd createWindow(int exStyle, String className, String windowName, int style, long x, long y, long width, long height, Wnd parent, Handle menu, Module instance, Handle param) { return null; }
  public static Wnd createWindow(String className, String windowName, int style, long x, long y, long width, long height, Wnd parent, Handle menu, Module instance, Handle param) { return null; }
  public void destroy() { }
  public Rectangle getClientRect() { return null; }
  public long getValue() { return value; }
  public void invalidateRect(Rectangle rect, boolean erase) { }
  public boolean isNull() { return value == 0; }
  public void moveWindow(int x, int y, int width, int height) { }
  public void moveWindow(int x, int y, int width, int height, boolean repaint) { }
  public void setParent(Wnd parent) { }
  public void setVisible(boolean visible) { }
  public int show(long command) { return 0; }
  public static class ShowWindowCommand {
    public static final long HIDE = 0;
    public static final long SHOWNORMAL = 1;
  }

}
