/*
 * Hosts Mozilla on Linux in a GTK alignment widget that moves between a hidden top-level window
 * and a GTK Plug built on the AWT canvas. onBrowserAttached creates the hidden window and places
 * the widget in it. When the canvas gets a peer, attachCanvas reparents the widget onto a new
 * Plug. When the canvas loses its peer, detachCanvas moves it back and hides it. Native calls run
 * on the XPCOM thread through invokeAndWait, with the event thread blocked, and Toolkit.sync
 * flushes pending requests before and after each change.
 */
package com.teamdev.jxbrowser.impl.awt.linux;

import com.jniwrapper.Pointer;
import com.jniwrapper.gdk.Rectangle;
import com.jniwrapper.gtk.Window;
import com.jniwrapper.gtk.containers.Alignment;
import com.jniwrapper.gtk.embedding.Plug;
import com.teamdev.jxbrowser.impl.awt.AwtWebBrowserChrome;
import com.teamdev.xpcom.Xpcom;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.SwingUtilities;

import org.mozilla.interfaces.nsISupports;

public class LinuxAwtWebBrowserChrome extends AwtWebBrowserChrome {
  private Window msgOnly;
  private Alignment nativeWindow;
  private Plug canvasWindow;

  public LinuxAwtWebBrowserChrome() {
    component = new BrowserCanvas();
    component.setFocusTraversalKeysEnabled(true);
    initialize();
  }

  protected final void onBrowserAttached() {
    // The hidden holder window only needs a small nonzero size; it is never shown as part of the
    // page.
    int width = 10;
    int height = 10;
    msgOnly = new Window("MessageOnlyWindow",
        new Rectangle(0, 0, width, height), Window.WindowType.GTK_WINDOW_TOPLEVEL);
    msgOnly.setDecorated(false);
    nativeWindow = new Alignment(1.f, 1.f, 1.f, 1.f);
    // BrowserCanvas sets its minimum size to 0 by 0, so this lets the widget shrink to nothing.
    Dimension size = component.getMinimumSize();
    nativeWindow.setMinimalSize(size);
    msgOnly.addChild(nativeWindow);
  }

  private class BrowserCanvas extends Canvas {
    public BrowserCanvas() {
      setFocusable(true);
      setMinimumSize(new Dimension(0, 0));
    }

    @Override
    public void addNotify() {
      // super.addNotify runs first so the canvas has a native peer before a Plug is built from it.
      super.addNotify();
      attachCanvas();
      inserted = true;
    }

    @Override
    public void removeNotify() {
      super.removeNotify();
      detachCanvas();
      inserted = false;
    }

    @Override
    public void requestFocus() {
      // transferFocus disables the canvas, so it is enabled again here before focus is requested.
      super.setEnabled(true);
      super.requestFocus();
    }

    @Override
    public void transferFocus() {
      super.setEnabled(false);
      super.transferFocus();
    }

    private boolean inserted = false;
  }

  protected final void attachCanvas() {
    // Must be called on the event thread, which then waits for the XPCOM thread to finish the
    // reparenting.
    assert SwingUtilities.isEventDispatchThread();
    Xpcom.invokeAndWait(new Runnable() {
      public final void run() {
        Toolkit.getDefaultToolkit().sync();
        // A new Plug is created on each attach.
        canvasWindow = new Plug((java.awt.Canvas) component);
        canvasWindow.setVisible(true);
        nativeWindow.setParent(canvasWindow);
        nativeWindow.setVisible(true);
        Toolkit.getDefaultToolkit().sync();
      }
    });
  }

  protected final void detachCanvas() {
    assert SwingUtilities.isEventDispatchThread();
    Xpcom.invokeAndWait(new Runnable() {
      public final void run() {
        Toolkit.getDefaultToolkit().sync();
        // Moving the widget back to the hidden window keeps it alive while the canvas has no peer.
        nativeWindow.setParent(msgOnly);
        nativeWindow.setVisible(false);
        Toolkit.getDefaultToolkit().sync();
      }
    });
  }

  public void setFocus() {
    // AWT focus goes to the canvas first, and then the Mozilla base window is focused.
    component.requestFocus();
    baseWindow.setFocus();
  }

  protected final void resizeContent(int w, int h) {
    // Zero or negative sizes are ignored. For example, a 0 by 300 resize while the canvas is
    // collapsed leaves the Plug at its last size.
    if (w > 0 && h > 0) {
      Toolkit.getDefaultToolkit().sync();
      canvasWindow.setSize(w, h);
      Toolkit.getDefaultToolkit().sync();
    }
  }

  public long getSiteWindow() {
    // The alignment widget's peer pointer serves as the site window handle Mozilla embeds into.
    Pointer.Void ptr = nativeWindow.getPeer();
    return ptr.getValue();
  }

  public void observe(nsISupports aSubject, String aTopic, String aData) { }

  private void repaintNativeWindow() {
    int[] x = new int[]{0};
    int[] y = new int[]{0};
    int[] w = new int[]{component.getWidth()};
    int[] h = new int[]{component.getHeight()};
    baseWindow.setPositionAndSize(x[0], y[0], w[0], h[0], true);
  }
}
