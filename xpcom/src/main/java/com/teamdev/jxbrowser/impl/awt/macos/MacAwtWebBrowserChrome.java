/*
 * Embeds Mozilla's browser view in AWT/Swing on macOS through a Cocoa-backed canvas, which is
 * wrapped in a Swing panel. The constructor builds the canvas, which registers its mouse, focus
 * and component listeners, and builds the panel that getComponent returns. Once the browser is
 * attached, the canvas's NSView pointer is stored and later used for native resizing. Paint,
 * resize, show and move events each end in work queued through Xpcom that repaints or repositions
 * the native window. The canvas keeps Mozilla's focus state in an atomic flag, which the global
 * focus listener and requestFocus keep current.
 */
package com.teamdev.jxbrowser.impl.awt.macos;

import com.jniwrapper.Pointer;
import com.jniwrapper.util.Logger;
import com.teamdev.awtcocoa.CocoaEmbeddedView;
import com.teamdev.awtcocoa.NativeLibrary;
import com.teamdev.jxbrowser.impl.awt.AwtWebBrowserChrome;
import com.teamdev.xpcom.Xpcom;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.KeyboardFocusManager;
import java.beans.PropertyChangeEvent;
import java.beans.VetoableChangeListener;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.mozilla.interfaces.nsIDOMElement;
import org.mozilla.interfaces.nsIDOMHTMLInputElement;
import org.mozilla.interfaces.nsISupports;

/**
 * XULRunner chrome implementation for MAC OS.
 */
public class MacAwtWebBrowserChrome extends AwtWebBrowserChrome {
  private static final Logger LOG = Logger.getInstance(MacAwtWebBrowserChrome.class);

  private Pointer.Void nativeWindow;
  private JComponent _canvasContainer;

  /**
   * Creates default WebBrowserChrome for Mac.
   */
  public MacAwtWebBrowserChrome() {
    // The canvas is assigned before initialize() runs, and the container wraps that same instance.
    component = new CocoaCanvas();
    _canvasContainer = new CanvasContainer(component);
    initialize();
  }

  @Override
  public final Component getComponent() {
    return _canvasContainer;
  }

  @Override
  protected final void onBrowserAttached() {
    // Until this runs, nativeWindow is null, so resizeContent and getSiteWindow rely on the
    // browser being attached first.
    nativeWindow = ((CocoaEmbeddedView)component).getPointerOnNSView();
  }

  @Override
  protected final void resizeContent(final int width, final int height) {
    // The native resize and the reposition run in one queued task, so the resize always comes
    // before the repaint; width and height are captured as they were at call time.
    Xpcom.invokeLater(new Runnable() {
      public final void run() {
        NativeLibrary.getInstance().resize(nativeWindow, width, height);
        repaintNativeWindow();
      }
    });
  }

  /**
   * Gets the site window.
   *
   * @return the pointer to the site window.
   */
  public long getSiteWindow() {
    return nativeWindow.getValue();
  }

  /**
   * Places the native window at 0,0 with the canvas's AWT size at the time the task runs, and asks
   * for a repaint. For example, an 800x600 canvas gives setPositionAndSize(0, 0, 800, 600, true).
   */
  final void repaintNativeWindow() {
    int[] left = {0};
    int[] top = {0};
    int[] width = {component.getWidth()};
    int[] height = {component.getHeight()};
    baseWindow.setPositionAndSize(left[0], top[0], width[0], height[0], true);
  }

  private class CanvasContainer extends JPanel {
    public CanvasContainer(Component component) {
      super(new BorderLayout());
      add(component, BorderLayout.CENTER);
    }

    @Override
    protected void paintComponent(final Graphics graphics) {
      super.paintComponent(graphics);
      // After Swing paints the panel, a native repaint is queued; paintComponent does not wait for
      // it.
      Xpcom.invokeLater(new Runnable() {
        public final void run() {
          baseWindow.repaint(true);
        }
      });
    }

    final MacAwtWebBrowserChrome outerChrome() {
      return MacAwtWebBrowserChrome.this;
    }
  }

  class CocoaCanvas extends CocoaEmbeddedView {
    /**
     * Set only inside the Xpcom tasks below and read by requestFocus and hasFocus; the atomic
     * keeps those reads current if the tasks run on another thread.
     */
    private final AtomicBoolean _hasFocus = new AtomicBoolean(false);

    private VetoableChangeListener _focusListener;

    public CocoaCanvas() {
      setFocusable(true);
      addMouseListener(new MouseFocusAdapter(this, MacAwtWebBrowserChrome.this));
      // This listener is global while the canvas is displayed and never vetoes. Focus moving to
      // any other component takes
      // Mozilla focus away, and focus moving to this canvas gives it back. A null new owner, as
      // when focus leaves the application, is ignored, so Mozilla keeps focus.
      _focusListener = new VetoableChangeListener() {
        public final void vetoableChange(PropertyChangeEvent event) { 
          if (event.getPropertyName().equals("focusOwner") && null != event.getNewValue()) {
            if (!event.getNewValue().equals(CocoaCanvas.this)) {
              removeMozillaFocus();
            } else {
              setFocusToMozilla();
            }
          }
        }
      };
      addComponentListener(new ComponentRepaintAdapter(this, MacAwtWebBrowserChrome.this));

    }

    @Override
    public void addNotify() {
      super.addNotify();
      // The global listener is active only between addNotify and removeNotify, so a removed canvas
      // stops reacting to focus changes in the rest of the application.
      KeyboardFocusManager.getCurrentKeyboardFocusManager().addVetoableChangeListener(_focusListener);
    }

    @Override
    public void removeNotify() {
      KeyboardFocusManager.getCurrentKeyboardFocusManager().removeVetoableChangeListener(_focusListener);
      super.removeNotify();
    }
    
    public void requestFocus(){      
      // When Mozilla already holds focus this does nothing; otherwise AWT focus is requested and
      // then Mozilla focus is given synchronously.
      if(!_hasFocus.get()){
        super.requestFocus();
        setFocusToMozilla();
      }
    }
    
    /**
     * Reports the Mozilla focus flag, not whether AWT considers this canvas the focus owner.
     */
    public boolean hasFocus(){
      return _hasFocus.get();
    }

    private void setFocusToMozilla() {
      // invokeAndWait blocks the caller until focus and activation are done, so the flag is
      // already true when this returns.
      Xpcom.invokeAndWait(new Runnable() {
        public final void run() {
          baseWindow.setFocus();
          webBrowserFocus.activate();
          _hasFocus.set(true);
        }
      });
    }

    private void removeMozillaFocus() {
      // invokeLater returns at once, so hasFocus may still report true until the queued task runs.
      Xpcom.invokeLater(new Runnable() {
        public final void run() {
          // If there is no focused element, or it is not an HTML input, the exception is only
          // logged and deactivation still runs below.
          try {
            nsIDOMElement focusedElement = webBrowserFocus.getFocusedElement();
            nsIDOMHTMLInputElement input = 
              (nsIDOMHTMLInputElement)focusedElement.queryInterface(nsIDOMHTMLInputElement.NS_IDOMHTMLINPUTELEMENT_IID);
            input.blur();
          } catch (Exception e) {
            LOG.error("Cannot remove Mozilla focus.");
          }
          webBrowserFocus.deactivate();
          _hasFocus.set(false);
        }
      });
    }

    final MacAwtWebBrowserChrome outerChrome() {
      return MacAwtWebBrowserChrome.this;
    }
  }

  /**
   * Not used.
   */
  public void observe(nsISupports subject, String topic, String data) {
  }
}
