/*
 * Hosts the Mozilla browser on Windows in a native child window that sits under the message-only
 * parent while detached and is re-parented into the AWT canvas's window whenever the canvas gets a
 * peer. The canvas's addNotify and removeNotify drive insertion and removal, with _inserted
 * preventing a double move, and focus requests act only while inserted. Left, right and middle
 * button presses in the window's children arrive as WM_PARENTNOTIFY and are turned into browser
 * focus.
 */
package com.teamdev.jxbrowser.impl.awt.windows;

import com.jniwrapper.win32.Handle;
import com.jniwrapper.win32.system.Module;
import com.jniwrapper.win32.ui.WindowMessage;
import com.jniwrapper.win32.ui.WindowMessageListener;
import com.jniwrapper.win32.ui.WindowProc;
import com.jniwrapper.win32.ui.WindowTools;
import com.jniwrapper.win32.ui.Wnd;
import com.teamdev.jxbrowser.impl.awt.AwtSiteWindow;

import java.awt.Canvas;

import org.mozilla.interfaces.nsISupports;

public class WindowsAwtWebBrowserChrome extends AwtSiteWindow {

  private static final Handle NULL = new Handle();
  // HWND_MESSAGE: parent for message-only windows
  private static final Wnd MSG_ONLY_WINDOW = new Wnd(-3L);

  /**
   * Volatile because it is read from other threads, such as the XPCOM thread running setFocus;
   * null until createNativeWindow, which getSiteWindow reports as 0.
   */
  private volatile Wnd _nativeWindow;

  /**
   * Non-null once the window has been subclassed; insertNativeWindow checks it so subclassing
   * happens only on the first insertion.
   */
  private WindowProc _wndProc;

  public WindowsAwtWebBrowserChrome() {
    _canvas = new BrowserCanvas();
    init();
  }

  @Override
  protected void resizeNativeWindow(int width, int height) {
    // Moves the window to the canvas origin at the new size; _nativeWindow must already exist.
    _nativeWindow.moveWindow(0, 0, width, height);
  }

  @Override
  protected void createNativeWindow() {
    Module hInstance = Module.getCurrent();
    // Created under the message-only parent, so it exists before any canvas peer and can be
    // inserted later.
    _nativeWindow = Wnd.createWindow(
        "JxBrowserWindowClassName", "JxBrowser",
        0x46000000, // WS_CHILD | WS_CLIPSIBLINGS | WS_CLIPCHILDREN
        0L, 0L, 0x1000000L, 0x1000000L,
        MSG_ONLY_WINDOW, NULL, hInstance, NULL
    );
  }

  @Override
  protected void insertNativeWindow() {
    // Needs the canvas's native handle, which is why BrowserCanvas calls this only after
    // super.addNotify has created the peer.
    Wnd canvasWnd = new Wnd(WindowTools.getWindowHandle(_canvas, true));
    _nativeWindow.setParent(canvasWnd);
    _nativeWindow.show(Wnd.ShowWindowCommand.SHOWNORMAL);

    // The native window outlives removal, so it is subclassed only once.
    if(_wndProc != null) {
      return;
    }

    // Hook WM_PARENTNOTIFY so that mouse clicks in child windows give focus to the browser
    WindowProc wndProc = new WindowProc(_nativeWindow);
    wndProc.addMessageListener(new WindowMessageListener() {

      public boolean canHandle(WindowMessage msg, boolean before) {
        if(msg.getMsg() == 0x0210) { // WM_PARENTNOTIFY
          return true;
        } else {
          return false;
        }
      }

      public int handle(WindowMessage msg) {
        long value = msg.getWParam();
        // WM_LBUTTONDOWN, WM_RBUTTONDOWN, WM_MBUTTONDOWN
        if((value == 0x0201L) || (value == 0x0204L) || (value == 0x0207L)) {
          setFocus();
        }
        return 0;
      }
    });
    wndProc.substitute();
    _wndProc = wndProc;
  }

  @Override
  protected void removeNativeWindow() {
    // Parks the window back under the message-only parent so it survives destruction of the canvas
    // peer and can be inserted again.
    _nativeWindow.setParent(MSG_ONLY_WINDOW);
    _nativeWindow.show(Wnd.ShowWindowCommand.HIDE);
  }

  public long getSiteWindow() {
    if(_nativeWindow == null) {
      return 0;
    }
    return _nativeWindow.getValue();
  }

  public void observe(nsISupports subject, String topic, String data) {
  }

  @Override
  public void dispose() {
    // The base window is destroyed before the native window that hosts it.
    _baseWindow.destroy();
    _nativeWindow.destroy();
  }

  protected class BrowserCanvas extends Canvas {
    public BrowserCanvas() {
      setFocusable(true);
      addFocusListener(new BrowserCanvasFocusListener(this, WindowsAwtWebBrowserChrome.this));
    }

    @Override
    public void addNotify() {
      super.addNotify();
      // The flag stops a second addNotify without an intervening removeNotify from inserting
      // twice.
      if(!_inserted) {
        insertNativeWindow();
        _inserted = true;
      }
    }

    @Override
    public void removeNotify() {
      if(_inserted) {
        // Runs before super.removeNotify, while the canvas's native window still exists to detach
        // from.
        removeNativeWindow();
        _inserted = false;
      }
      super.removeNotify();
    }
  }

  @Override
  public void setFocus() {
    if(_inserted) { // Check for detached mode
      _nativeWindow.setFocus();
      _baseWindow.setFocus();
      _webBrowserFocus.activate();
    }
  }
}
