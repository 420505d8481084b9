/*
 * Hosts the browser in a native Windows child window tied to an AWT Canvas. onBrowserAttached
 * creates the window under the message-only parent. When the canvas gets its native peer, the
 * window is reparented under it and shown; when the peer is removed, the window goes back under
 * the message-only parent and is hidden. The attached flag keeps each move from repeating, and
 * resizeContent keeps the window sized to the content area.
 */
package com.teamdev.jxbrowser.impl.awt.windows;

import com.jniwrapper.win32.Handle;
import com.jniwrapper.win32.system.Module;
import com.jniwrapper.win32.ui.WindowTools;
import com.jniwrapper.win32.ui.Wnd;
import com.teamdev.jxbrowser.impl.awt.AwtWebBrowserChrome;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.SwingUtilities;

import org.mozilla.interfaces.nsISupports;

/**
 * AWT web browser chrome for MS Windows, hosting the browser in a native child window.
 */
public class WindowsAwtWebBrowserChrome extends AwtWebBrowserChrome {
  private static final Handle NULL = new Handle();
  private static final Wnd MSG_ONLY_WINDOW = new Wnd(-3L);

  /**
   * Volatile, so a window set by one thread is seen by getSiteWindow on any other thread.
   */
  private volatile Wnd _nativeWindow;
  /**
   * True while the native window is parented under the canvas; only BrowserCanvas changes it.
   */
  private boolean attached;

  public WindowsAwtWebBrowserChrome() {
    component = new BrowserCanvas();
    initialize();
  }

  @Override
  protected final void resizeContent(int width, int height) {
    // onBrowserAttached must have created the window first; before that the field is null and this
    // call throws NullPointerException.
    _nativeWindow.moveWindow(0, 0, width, height);
  }

  @Override
  protected final void onBrowserAttached() {
    Module current = Module.getCurrent();
    // WS_CHILD | WS_CLIPSIBLINGS | WS_CLIPCHILDREN
    _nativeWindow = Wnd.createWindow("JxBrowserWindowClassName", "JxBrowser", 1174405120, 0l, 0l, 0x01000000l,
        0x01000000l, MSG_ONLY_WINDOW, NULL, current, NULL);
  }

  protected final void attachToParent() {
    Wnd wnd = new Wnd(WindowTools.getWindowHandle(component, true));
    _nativeWindow.setParent(wnd);
    _nativeWindow.show(Wnd.ShowWindowCommand.SHOWNORMAL);
  }

  protected final void detachFromParent() {
    _nativeWindow.setParent(MSG_ONLY_WINDOW);
    _nativeWindow.show(Wnd.ShowWindowCommand.HIDE);
  }

  /**
   * Returns 0 until onBrowserAttached has created the window.
   */
  public long getSiteWindow() {
    if (_nativeWindow == null) {
      return 0;
    }
    return _nativeWindow.getValue();
  }

  @Override
  public final Component getComponent() {
    return super.getComponent();
  }

  public final void disableFocus() {
    // Focusability is changed on the AWT event thread.
    SwingUtilities.invokeLater(new Runnable() {
      public final void run() {
        component.setFocusable(false);
      }
    });
  }

  public void observe(nsISupports subject, String topic, String data) {
  }

  protected class BrowserCanvas extends Canvas {
    public BrowserCanvas() {
      // A zero minimum size lets layouts shrink the canvas to nothing.
      setMinimumSize(new Dimension(0, 0));
    }

    public void addNotify() {
      super.addNotify();
      // The flag stops a second reparent if addNotify runs again with no removeNotify in between.
      if (!attached) {
        attachToParent();
        attached = true;
      }
    }

    public void removeNotify() {
      if (attached) {
        // Detaching before super.removeNotify moves the native window away while the canvas's
        // window handle still exists.
        detachFromParent();
        attached = false;
      }
      super.removeNotify();
    }

    public void paint(Graphics g) {
      // The canvas paints only plain white; browser content is drawn by the native child window.
      g.setColor(Color.WHITE);
      g.fillRect(0, 0, getWidth(), getHeight());
    }
  }
}
