/*
 * Creates and manages a native child window inside a given parent window, using a window class
 * registered once per JVM. The constructor creates the native window; every later operation first
 * checks that the handle is still valid and then forwards to the wrapped window. Resizing always
 * places the window at the parent's origin and then invalidates the whole client area to force a
 * repaint.
 */
package com.teamdev.jxbrowser.gecko15.xpcom.windows;

import com.jniwrapper.win32.Handle;
import com.jniwrapper.win32.system.Module;
import com.jniwrapper.win32.ui.WindowProc;
import com.jniwrapper.win32.ui.Wnd;
import com.jniwrapper.win32.ui.WndClass;

import java.awt.Dimension;

/**
 * Native child window created inside an existing parent window.
 */
class ChildWindow{
  /**
   * Zero handle, passed as the menu and the creation parameter when the window is created.
   */
  private static final Handle NULL_HANDLE = new Handle(0L);
  private final Wnd window;

  public ChildWindow(Wnd parent) {
    // Rejects both a missing parent and a parent whose native handle is null, so the child is
    // never created as a top-level window.
    if (null == parent || parent.isNull()){
      throw new IllegalArgumentException("Parent can be null ");
    }
    // style 0x46000000: WS_CHILD | WS_CLIPSIBLINGS | WS_CLIPCHILDREN
    this.window = Wnd.createWindow(0,
        ChildWindowClass.getInstance().getName(),
        "EmbeddingWindow_" + toString(), 1174405120,
        0L, 0L, 0x01000000L, 0x01000000L, parent, NULL_HANDLE, Module.getCurrent(), NULL_HANDLE);
  }

  /**
   * Guard called first by every public operation; it throws once the wrapped handle reports null,
   * rather than passing a dead handle to the native calls.
   */
  private void checkAlive() {
    if (null == window || window.isNull()) {
      throw new RuntimeException("Still alive failed. Native window has been destroyed on native or manually");
    }
  }

  public Wnd getWindow() {
    checkAlive();
    return window;
  }

  public void setParent(Wnd parent) {
    if (null == parent || parent.isNull()){
      throw new IllegalArgumentException("Parent can be null ");
    }
    checkAlive();
    window.setParent(parent);
  }

  public void setVisible(boolean value) {
    checkAlive();
    if (value){
       window.show(Wnd.ShowWindowCommand.SHOWNORMAL);  
    }else{    
       window.show(Wnd.ShowWindowCommand.HIDE);
    }  
  }

  public void repaint() {
    checkAlive();
    window.invalidateRect(window.getClientRect(), true);
  }

  public void setSize(Dimension dimension) {
    checkAlive();
    // The window is always moved to (0, 0) inside the parent, so only width and height are taken
    // from the dimension.
    window.moveWindow(0, 0, dimension.width, dimension.height, true);
    repaint();
  }

  public void destroy() {
    checkAlive();
    window.destroy();
  }

  /**
   * Holds the single registration of the native window class that every child window is created
   * from.
   */
  private static class ChildWindowClass{
    private static final String CLASS_NAME = "EMBEDING_TOLLKIT_CHILD_WINDOW";
    private static ChildWindowClass instance;
    private final WndClass wndClass;

    /**
     * Double-checked lazy creation, so the class is registered the first time a child window is
     * built, not when the outer class loads.
     */
    private static ChildWindowClass getInstance(){
      if (null == instance){
        synchronized (ChildWindowClass.class){
          if (null == instance){
            instance = new ChildWindowClass();
          }
        }
      }
      return instance;
    }

    /**
     * Registration happens in the constructor, so getInstance doing its work once means the class
     * is registered once.
     */
    private ChildWindowClass() {
      wndClass = new WndClass(new WindowProc(), CLASS_NAME);
      wndClass.register();
    }

    public String getName(){
      return CLASS_NAME;
    }
  }
}
