/*
 * Embeds Mozilla in a Cocoa view inside an AWT component on macOS, using the view's NSView pointer
 * as the site window. Painting, resizing and component events all post a repaint to the XPCOM
 * thread, which stretches the chrome window over the whole canvas. Focus is tracked by a vetoable
 * listener on the keyboard focus manager. When focus moves to this canvas, Mozilla is activated
 * and focused; when it moves to another component, Mozilla is deactivated. An atomic flag records
 * which of these last happened.
 */
package com.teamdev.jxbrowser.impl.awt.macos;

import com.jniwrapper.Pointer;
import com.teamdev.awtcocoa.CocoaEmbeddedView;
import com.teamdev.awtcocoa.CocoaViewSizer;
import com.teamdev.jxbrowser.impl.awt.AwtWebBrowserChrome;
import com.teamdev.xpcom.Xpcom;

import java.awt.Graphics;
import java.awt.KeyboardFocusManager;
import java.beans.PropertyChangeEvent;
import java.beans.VetoableChangeListener;
import java.util.concurrent.atomic.AtomicBoolean;

import org.mozilla.interfaces.nsISupports;

public class MacAwtWebBrowserChrome extends AwtWebBrowserChrome {
  /**
   * Set by initNativeWindow from the Cocoa view; getSiteWindow reads it, so it must have been set
   * first.
   */
  private Pointer.Void nativeWindow;

  public MacAwtWebBrowserChrome() {
    canvas = new CocoaCanvas();
    initialize();
  }

  public void observe(nsISupports subject, String s, String s1) {
  }

  public long getSiteWindow() {
    return nativeWindow.getValue();
  }

  protected final void initNativeWindow() {
    nativeWindow = ((CocoaEmbeddedView) canvas).getPointerOnNSView();
  }

  /**
   * The resize runs later on the XPCOM thread with the width and height captured at call time, and
   * is followed by a full repaint.
   */
  protected final void setBrowserSize(final int w, final int h) {
    Xpcom.invokeLater(new Runnable() {
      public final void run() {
        CocoaViewSizer.getInstance().setViewSize(nativeWindow, w, h);
        repaintNativeWindow();
      }
    });
  }

  /**
   * The one-element arrays only hold values; the call places the chrome window at 0,0 with the
   * canvas's current width and height and asks it to repaint. Package access lets the listeners
   * call it.
   */
  final void repaintNativeWindow() {
    int[] x = new int[]{0};
    int[] y = new int[]{0};
    int[] w = new int[]{canvas.getWidth()};
    int[] h = new int[]{canvas.getHeight()};
    chromeWindow.setPositionAndSize(x[0], y[0], w[0], h[0], true);
  }


  class CocoaCanvas extends CocoaEmbeddedView {

    public CocoaCanvas() {
      setFocusable(true);
      addMouseListener(new CanvasClickFocusListener(this, MacAwtWebBrowserChrome.this));
      KeyboardFocusManager keyboardFocusManager = KeyboardFocusManager.getCurrentKeyboardFocusManager();
      // Built in the constructor but registered only in addNotify and removed in removeNotify, so
      // it is active only while the canvas is displayable.
      focusListener = new VetoableChangeListener() {
        private CocoaCanvas canvas = CocoaCanvas.this;
        private CocoaCanvas focusTarget = CocoaCanvas.this;

        public final void vetoableChange(PropertyChangeEvent event) {
          if (event.getPropertyName().equals("focusOwner")) {
            // A null new owner is skipped. setFocusToMozilla clears the global focus owner, and
            // that change must not deactivate Mozilla again.
            if (null != event.getNewValue()) {
              if (!event.getNewValue().equals(focusTarget)) {
                canvas.removeMozillaFocus();
              } else {
                canvas.setFocusToMozilla();
              }
            }
          }
        }
      };
      addComponentListener(new ComponentRepaintListener(this, MacAwtWebBrowserChrome.this));
    }

    private final VetoableChangeListener focusListener;

    public void addNotify() {
      super.addNotify();
      KeyboardFocusManager.getCurrentKeyboardFocusManager().addVetoableChangeListener(focusListener);
    }

    public void removeNotify() {
      KeyboardFocusManager.getCurrentKeyboardFocusManager().removeVetoableChangeListener(focusListener);
      super.removeNotify();
    }

    public void paint(final Graphics graphics) {
      // Fills the area with the current graphics color, then leaves the real content to the native
      // repaint posted to the XPCOM thread.
      graphics.fillRect(0, 0, getWidth(), getHeight());
      Xpcom.invokeLater(new Runnable() {
        private CocoaCanvas canvas = CocoaCanvas.this;

        public final void run() {
          canvas.getChrome().repaintNativeWindow();
        }
      });
    }

    public void requestFocus() {
      // Does nothing while Mozilla already holds focus, which avoids repeated activation on each
      // click.
      if (!hasFocus.get()) {
        super.requestFocus();
        setFocusToMozilla();
      }
    }

    public boolean hasFocus() {
      // Reports the Mozilla focus flag rather than AWT's own focus state.
      return hasFocus.get();
    }

    private void setFocusToMozilla() {
      KeyboardFocusManager keyboardFocusManager = KeyboardFocusManager.getCurrentKeyboardFocusManager();
      // Clears the AWT focus owner so that no Java component keeps keyboard focus. The caller then
      // blocks until Mozilla is activated and focused.
      keyboardFocusManager.clearGlobalFocusOwner();
      Xpcom.invokeAndWait(new Runnable() {
        private CocoaCanvas canvas = CocoaCanvas.this;

        public final void run() {
          canvas.getChrome().windowActivator.activate();
          canvas.getChrome().chromeWindow.setFocus();
          canvas.hasFocus.set(true);
        }
      });
    }

    private void removeMozillaFocus() {
      // Posted rather than waited on, so hasFocus stays true until the XPCOM thread runs this.
      Xpcom.invokeLater(new Runnable() {
        private CocoaCanvas canvas = CocoaCanvas.this;

        public final void run() {
          canvas.getChrome().windowActivator.deactivate();
          canvas.hasFocus.set(false);
        }
      });
    }

    final MacAwtWebBrowserChrome getChrome() {
      return MacAwtWebBrowserChrome.this;
    }

    /**
     * Written on the XPCOM thread and read on the AWT thread, so it is atomic.
     */
    private final AtomicBoolean hasFocus = new AtomicBoolean(false);
  }

}
