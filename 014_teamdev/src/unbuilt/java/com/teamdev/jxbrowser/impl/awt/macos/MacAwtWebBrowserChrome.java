/*
 * Hosts the embedded browser inside a Cocoa view on macOS. The constructor installs a CocoaCanvas,
 * createNativeWindow records that canvas's NSView pointer, and getSiteWindow and
 * resizeNativeWindow later use it. Resizing and all Mozilla focus changes are queued onto the
 * XPCOM thread. CocoaCanvas mirrors AWT focus ownership onto Mozilla's focus through a listener on
 * the keyboard focus manager, and it keeps its own focus flag. dispose tears this down in order:
 * the focus listener first, then the base window, then the view.
 */
package com.teamdev.jxbrowser.impl.awt.macos;

import com.jniwrapper.Pointer;
import com.jniwrapper.util.Logger;
import com.teamdev.awtcocoa.CocoaEmbeddedView;
import com.teamdev.awtcocoa.CocoaViewResizer;
import com.teamdev.jxbrowser.impl.awt.AwtWebBrowserChrome;
import com.teamdev.xpcom.XPCOMManager;
import com.teamdev.xpcom.Xpcom;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.KeyboardFocusManager;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.VetoableChangeListener;
import java.util.concurrent.atomic.AtomicBoolean;

import org.mozilla.interfaces.nsIDOMElement;
import org.mozilla.interfaces.nsIDOMHTMLInputElement;
import org.mozilla.interfaces.nsISupports;

/**
 * OS X-specific implementation of WebBrowserChrome.
 */
public class MacAwtWebBrowserChrome extends AwtWebBrowserChrome {
  private static final Logger LOG = Logger.getInstance(MacAwtWebBrowserChrome.class);

  /**
   * Holds the NSView pointer of the canvas. It is set only by createNativeWindow, so getSiteWindow
   * and any queued resize task need that call to have run first; until then the field is null.
   */
  private Pointer.Void nativeWindow;

  public MacAwtWebBrowserChrome() {
    _canvas = new CocoaCanvas();
  }

  public Component getBrowserComponent() {
    return _canvas;
  }

  /**
   * The cast holds because the constructor always assigns a CocoaCanvas, which extends
   * CocoaEmbeddedView.
   */
  protected void createNativeWindow() {
    nativeWindow = ((CocoaEmbeddedView) _canvas).getPointerOnNSView();
  }

  protected void insertNativeWindow() {
    //do nothing
  }

  protected void removeNativeWindow() {
    //do nothing
  }

  /**
   * Both resizes run later on the XPCOM thread, so this returns before any size changes. The
   * NSView is resized before the base window is given the same width and height.
   */
  protected void resizeNativeWindow(final int width, final int height) {
    Xpcom.invokeLater(new Runnable() {
      public void run() {
        CocoaViewResizer.getInstance().resizeView(nativeWindow, width, height);
        getBaseWindow().setSize(width, height, true);
      }
    });
  }

  /**
   * Returns the raw NSView address that Mozilla uses as its parent window. It throws
   * NullPointerException if createNativeWindow has not run.
   */
  public long getSiteWindow() {
    return nativeWindow.getValue();
  }

  /**
   * Detaching the focus listener first stops focus-owner changes during teardown from queuing
   * activate or deactivate tasks against a browser that is being destroyed.
   */
  public void dispose() {
    ((CocoaCanvas) _canvas).removeFocusOwnerListener();
    getBaseWindow().destroy();
    ((CocoaEmbeddedView) _canvas).dispose();
  }

  public void observe(nsISupports nsiSupports, String s, String s1) {
    //nothing to do

  }

  class CocoaCanvas extends CocoaEmbeddedView {
    /**
     * Set only inside tasks that run on the XPCOM thread, and read on the AWT thread, hence
     * atomic. It therefore lags behind AWT focus changes until the queued task runs.
     */
    private final AtomicBoolean _hasFocus = new AtomicBoolean(false);

    private KeyboardFocusManager _focusManager;
    private VetoableChangeListener _focusOwnerListener;

    public CocoaCanvas() {
      setFocusable(true);
      // A click routes through the overridden requestFocus, which also hands focus to Mozilla.
      addMouseListener(new MouseAdapter() {
        @Override
        public void mousePressed(MouseEvent e) {
          CocoaCanvas.this.requestFocus();
        }
      });

      final KeyboardFocusManager manager = KeyboardFocusManager.getCurrentKeyboardFocusManager();
      // Keeping the manager in a field lets removeFocusOwnerListener detach from the same manager
      // that received the listener, even if the current manager changes later.
      _focusManager = manager;
      _focusOwnerListener = new VetoableChangeListener() {
        public void vetoableChange(PropertyChangeEvent evt) {
          // Never vetoes; it only observes focusOwner changes. A null new owner, meaning focus was
          // cleared, is ignored, so clearing AWT focus does not deactivate Mozilla. Any other
          // owner deactivates Mozilla, and the canvas itself activates it.
          if (evt.getPropertyName().equals("focusOwner") && null != evt.getNewValue()) {
            if (!evt.getNewValue().equals(CocoaCanvas.this)) {
              removeMozillaFocus();
            } else {
              setFocusToMozilla();
            }
          }
        }
      };
      manager.addVetoableChangeListener(_focusOwnerListener);
      // Shown, resized and moved all push the current size, so a move resends an unchanged size.
      // Hiding does nothing.
      addComponentListener(new ComponentListener() {
        public void componentShown(ComponentEvent e) {
          Dimension dim = e.getComponent().getSize();
          final int width = dim.width;
          final int height = dim.height;
          getChrome().resizeNativeWindow(width, height);
        }

        public void componentResized(ComponentEvent e) {
          Dimension dim = e.getComponent().getSize();
          final int width = dim.width;
          final int height = dim.height;
          getChrome().resizeNativeWindow(width, height);
        }

        public void componentMoved(ComponentEvent e) {
          Dimension dim = e.getComponent().getSize();
          final int width = dim.width;
          final int height = dim.height;
          getChrome().resizeNativeWindow(width, height);
        }

        public void componentHidden(ComponentEvent e) {

        }
      });
    }

    /**
     * Skipped while the flag is true, so repeated clicks do not re-request focus. The flag is set
     * asynchronously, so two calls made before the queued task runs will both go through.
     */
    public void requestFocus() {
      if (!_hasFocus.get()) {
        super.requestFocus();
        setFocusToMozilla();
      }
    }

    /**
     * Reports Mozilla's focus state as tracked by the flag, not AWT's focus owner.
     */
    public boolean hasFocus() {
      return _hasFocus.get();
    }

    private void setFocusToMozilla() {
      // Clearing the AWT focus owner releases AWT keyboard focus before Mozilla is activated. The
      // listener ignores the resulting null owner.
      KeyboardFocusManager.getCurrentKeyboardFocusManager().clearGlobalFocusOwner();
      Xpcom.invokeLater(new Runnable() {
        public void run() {
          getChrome().getWebBrowserFocus().activate();
          _hasFocus.set(true);
        }
      });
    }

    private void removeMozillaFocus() {
      Xpcom.invokeLater(new Runnable() {
        public void run() {
          try {
            // If the focused element is an INPUT, it is blurred before deactivation. Any exception
            // in this lookup is swallowed, so deactivate and the flag reset always still run.
            nsIDOMElement currElement = getChrome().getWebBrowserFocus().getFocusedElement();
            // The comparison is exact and case-sensitive against upper-case "INPUT".
            if (null != currElement && currElement.getTagName().equals("INPUT")) {
              XPCOMManager manager = XPCOMManager.getInstance();
              nsIDOMHTMLInputElement inputElement = (nsIDOMHTMLInputElement)
                  manager.queryInterface(currElement, nsIDOMHTMLInputElement.class);
              inputElement.blur();
            }
          } catch (Exception e) {
            //nothing to do
          }
          getChrome().getWebBrowserFocus().deactivate();
          _hasFocus.set(false);
        }
      });
    }

    private void removeFocusOwnerListener() {
      // Called from the outer dispose. It must be called there, or the manager keeps referencing
      // this canvas.
      _focusManager.removeVetoableChangeListener(_focusOwnerListener);
    }

    final MacAwtWebBrowserChrome getChrome() {
      return MacAwtWebBrowserChrome.this;
    }
  }

  public void setFocus() {
  }
}
