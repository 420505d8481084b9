/*
 * Embeds the browser in a Win32 child window. createNativeWindow creates that window under
 * MSG_ONLY_WINDOW, and the AWTNativeWidget canvas obtains it through its factory and reparents it
 * when the canvas gets a peer. Canvas resizes are forwarded to the XPCOM thread, which fills the
 * parent with both the native window and the base window. Focus traversal is queued on the Swing
 * thread.
 */
package com.teamdev.jxbrowser.impl.awt.windows;

import com.jniwrapper.win32.Handle;
import com.jniwrapper.win32.system.Module;
import com.jniwrapper.win32.ui.Wnd;
import com.teamdev.jxbrowser.impl.awt.AwtWebBrowserChrome;
import com.teamdev.xpcom.Xpcom;

import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.SwingUtilities;

import org.mozilla.interfaces.nsISupports;

/**
 * OS Windows-specific implementation of WebBrowserChrome.
 */
public class WindowsAwtWebBrowserChrome extends AwtWebBrowserChrome {
  /**
   * Passed to createWindow for its two handle arguments that are left empty.
   */
  private static final Handle NULL = new Handle();
  private static final Wnd MSG_ONLY_WINDOW = new Wnd(-3L);

  private Wnd embedWindow;

  public WindowsAwtWebBrowserChrome() {
    // The factory reads embedWindow when it is called, not now. AWTNativeWidget calls it only
    // inside a task queued from addNotify, so it sees whatever createNativeWindow assigned, or
    // null if that has not run.
    _canvas = new AWTNativeWidget(new AWTNativeWidget.WidgetFactory2() {
      public Wnd createWidget() {
        return embedWindow;
      }
    });
    _canvas.addComponentListener(new ComponentAdapter() {
      public void componentResized(ComponentEvent e) {
        Dimension dim = e.getComponent().getSize();
        resizeNativeWindow(dim.width, dim.height);
      }
    });
    init();
  }

  protected void resizeNativeWindow(final int width, final int height) {
    Xpcom.invokeLater(new Runnable() {
      public void run() {
        // Both windows are placed at 0,0 and sized to exactly fill the canvas.
        embedWindow.moveWindow(0, 0, width, height);
        getBaseWindow().setPositionAndSize(0, 0, width, height, true);
      }
    });
  }

  protected void createNativeWindow() {
    // The window starts parented under MSG_ONLY_WINDOW, so it can exist before any AWT peer does.
    // AWTNativeWidget later reparents it under the canvas and makes it visible.
    Module module = Module.getCurrent();
    // WS_CHILD | WS_CLIPSIBLINGS | WS_CLIPCHILDREN
    embedWindow = Wnd.createWindow("JxBrowserWindowClassName", "JxBrowser",
        0x46000000, 0L, 0L, 0x01000000l, 0x01000000l,
        MSG_ONLY_WINDOW, NULL, module, NULL);
  }

  protected void insertNativeWindow() {
    //do nothing
  }

  protected void removeNativeWindow() {
    //do nothing
  }

  public long getSiteWindow() {
    // Returns 0 until createNativeWindow has assigned a window.
    if (embedWindow == null) {
      return 0;
    } else {
      return embedWindow.getValue();
    }
  }

  public void focusNextElement() {
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        // Focus is taken first so that transferFocus moves on from the canvas to the next or
        // previous component.
        _canvas.requestFocus();
        _canvas.transferFocus();
      }
    });
  }

  public void focusPrevElement() {
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        _canvas.requestFocus();
        _canvas.transferFocusBackward();
      }
    });
  }

  public void dispose() {
    // This only destroys the base window; embedWindow itself is not destroyed here.
    assert Xpcom.isEventDispatchThread();
    getBaseWindow().destroy();
  }

  public void observe(nsISupports nsiSupports, String s, String s1) {
    //nothing to do
  }

  public void setFocus() {
    _canvas.requestFocus();
  }
}
