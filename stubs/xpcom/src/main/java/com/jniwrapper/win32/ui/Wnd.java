package com.jniwrapper.win32.ui;

/** Stand-in for the native-bridge library type com.jniwrapper.win32.ui.Wnd (the maker's library, not fetched): the members the code calls. */
public class Wnd {
  private final long value;

  public Wnd() { this(0L); }
  public Wnd(long value) { this.value = value; }
  public Wnd(java.lang.Object a0) { this(0L); }
  public static com.jniwrapper.win32.ui.Wnd createWindow(int a0, java.lang.String a1, java.lang.String a2, int a3, long a4, long a5, long a6, long a7, com.jniwrapper.win32.ui.Wnd a8, com.jniwrapper.win32.Handle a9, java.lang.Object a10, com.jniwrapper.win32.Handle a11) { return null; }
  public static com.jniwrapper.win32.ui.Wnd createWindow(java.lang.String a0, java.lang.String a1, int a2, long a3, long a4, long a5, long a6, com.jniwrapper.win32.ui.Wnd a7, com.jniwrapper.win32.Handle a8, com.jniwrapper.win32.system.Module a9, com.jniwrapper.win32.Handle a10) { return null; }
  public void destroy() { }
  public java.lang.Object getClientRect() { return null; }
  public long getValue() { return value; }
  public java.lang.Object invalidateRect(java.lang.Object a0, boolean a1) { return null; }
  public boolean isNull() { return value == 0; }
  public void moveWindow(int a0, int a1, int a2, int a3) { }
  public void moveWindow(int a0, int a1, int a2, int a3, boolean a4) { }
  public void setParent(com.jniwrapper.win32.ui.Wnd a0) { }
  public void setVisible(boolean a0) { }
  public int show(long a0) { return 0; }
  public static class ShowWindowCommand {
    public static final long HIDE = 0;
    public static final long SHOWNORMAL = 1;
  }

}
