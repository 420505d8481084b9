/*
 * Hosts the Mozilla browser on macOS inside a Swing panel whose only child is a Cocoa embedded
 * view, and that view's NSView pointer serves as the site window. Swing repaints and AWT resizes
 * are forwarded to the base window on the XPCOM thread, so Mozilla draws at the canvas size. A
 * listener on the global keyboard focus manager keeps Mozilla's focus in step with AWT: the canvas
 * becoming focus owner activates Mozilla, any other new owner deactivates it, and _hasFocus
 * records the outcome. dispose must be called to detach that listener.
 */
package com.teamdev.jxbrowser.impl.awt.macos;

import com.jniwrapper.Pointer;
import com.jniwrapper.util.Logger;
import com.teamdev.awtcocoa.CocoaEmbeddedView;
import com.teamdev.awtcocoa.CocoaViewSupport;
import com.teamdev.jxbrowser.impl.awt.AwtSiteWindow;
import com.teamdev.xpcom.Xpcom;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.KeyboardFocusManager;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.VetoableChangeListener;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.mozilla.interfaces.nsIDOMElement;
import org.mozilla.interfaces.nsIDOMHTMLInputElement;
import org.mozilla.interfaces.nsISupports;

public class MacAwtWebBrowserChrome extends AwtSiteWindow {
  private static final Logger LOG = Logger.getInstance(MacAwtWebBrowserChrome.class);
  /**
   * NSView pointer of the canvas; createNativeWindow must set it before resizeNativeWindow or
   * getSiteWindow use it.
   */
  private Pointer.Void nativeWindow;
  private JComponent _canvasContainer;
  /**
   * Registered on the process-wide focus manager by the canvas constructor and kept so dispose can
   * unregister it; null once it has been.
   */
  private VetoableChangeListener _focusListener;


  public MacAwtWebBrowserChrome() {
    // Canvas and container are both assigned before init() runs.
    _canvas = new CocoaCanvas();
    _canvasContainer = new CanvasContainer(_canvas);
    init();
  }

  private class CanvasContainer extends JPanel {
    public CanvasContainer(Component canvas) {
      super(new BorderLayout());
      add(canvas, BorderLayout.CENTER);
    }

    @Override
    protected void paintComponent(Graphics g) {
      super.paintComponent(g);
      // Queued rather than run in place, so painting on the event thread never waits for the XPCOM
      // thread; each Swing paint of the panel queues one native repaint.
      Xpcom.invokeLater(new Runnable() {
        public void run() {
          _baseWindow.repaint(true);
        }
      });
    }
  }

  @Override
  public Component getBrowserComponent() {
    return _canvasContainer;
  }

  class CocoaCanvas extends CocoaEmbeddedView {
    public CocoaCanvas() {
      setFocusable(true);

      addMouseListener(new MouseAdapter() {
        @Override
        public void mouseClicked(MouseEvent e) {
        }
      });

      //tracks focus owner changes
      final KeyboardFocusManager focusManager = KeyboardFocusManager.getCurrentKeyboardFocusManager();
      _focusListener = new VetoableChangeListener() {
        public void vetoableChange(PropertyChangeEvent evt) {
          // Only focus-owner changes with a new owner count; a change to no owner (null) leaves
          // Mozilla's focus as it is.
          if(evt.getPropertyName().equals("focusOwner") && null != evt.getNewValue()) {
            if(evt.getNewValue().equals(CocoaCanvas.this)) {
              // Activation waits for the XPCOM thread, so _hasFocus is true before AWT completes
              // the change; deactivation below is only queued.
              setFocusToMozilla();
            } else {
              removeMozillaFocus();
            }
          }
        }
      };
      focusManager.addVetoableChangeListener(_focusListener);

      addComponentListener(new ComponentAdapter() {
        @Override
        public void componentResized(ComponentEvent e) {
          // Every AWT resize is forwarded, so the NSView and the base window follow the canvas
          // size.
          resizeNativeWindow(getWidth(), getHeight());
        }
      });
    }

    /**
     * Mozilla's focus state, written on the XPCOM thread and read on AWT threads, hence atomic.
     */
    private final AtomicBoolean _hasFocus = new AtomicBoolean(false);

    @Override
    public void requestFocus() {
      // Skipped while Mozilla already has focus, so repeated requests do not activate it again.
      if(!_hasFocus.get()) {
        super.requestFocus();
        setFocusToMozilla();
      }
    }

    @Override
    public boolean hasFocus() {
      // Reports Mozilla's focus, not AWT's, so it can differ from the AWT focus owner until a
      // queued deactivation has run.
      return _hasFocus.get();
    }

    private void setFocusToMozilla() {
      Xpcom.invokeAndWait(new Runnable() {

        public void run() {
          _baseWindow.setFocus();
          _webBrowserFocus.activate();
          _hasFocus.set(true);
        }
      });
    }

    private void removeMozillaFocus() {
      Xpcom.invokeLater(new Runnable() {

        public void run() {
          try {
            // Any exception here, such as no focused element or one that is not an input, is
            // logged, and deactivation below still runs.
            nsIDOMElement element = _webBrowserFocus.getFocusedElement();
            nsIDOMHTMLInputElement e = (nsIDOMHTMLInputElement)
                element.queryInterface("{a6cf9093-15b3-11d2-932e-00805f8add32}");
            e.blur();
          } catch(Exception e1) {
            LOG.error("Cannot remove Mozilla focus.");
          }
          _webBrowserFocus.deactivate();
          _hasFocus.set(false);
        }
      });
    }
  }

  @Override
  protected void createNativeWindow() {
    // The view's own NSView serves as the native window, so insertion and removal below have
    // nothing to attach or detach.
    nativeWindow = ((CocoaEmbeddedView)_canvas).getPointerOnNSView();
  }

  @Override
  protected void insertNativeWindow() {
  }

  @Override
  protected void removeNativeWindow() {
  }


  @Override
  protected void resizeNativeWindow(final int width, final int height) {
    Xpcom.invokeLater(new Runnable() {
      public void run() {
        // The NSView is resized to the given size first; the base window then takes the canvas's
        // size as read at that moment on the XPCOM thread.
        CocoaViewSupport.getInstance().resizeView(nativeWindow, width, height);
        repaintNativeWindow();
      }
    });
  }

  public long getSiteWindow() {
    return nativeWindow.getValue();
  }

  final void repaintNativeWindow() {
    int[] x = new int[]{0};
    int[] y = new int[]{0};
    int[] width = new int[]{_canvas.getWidth()};
    int[] height = new int[]{_canvas.getHeight()};
    // Places the base window at the origin with the canvas's current width and height.
    _baseWindow.setPositionAndSize(x[0], y[0], width[0], height[0], true);
  }

  public void observe(nsISupports subject, String topic, String data) {
  }

  @Override
  public void dispose() {
    // The null check makes a second dispose do nothing.
    if(_focusListener != null) {
      KeyboardFocusManager.getCurrentKeyboardFocusManager().removeVetoableChangeListener(_focusListener);
      _focusListener = null;
    }
  }
}
