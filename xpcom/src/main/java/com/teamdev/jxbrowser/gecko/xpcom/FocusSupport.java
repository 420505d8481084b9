/*
 * Keeps keyboard focus in step between a Swing component and the embedded Gecko browser it hosts.
 * The constructor hooks four sources: a capturing DOM mousedown listener on the browser's window
 * root, a focus listener on the component, and two application-wide AWT listeners for focus and
 * window-focus events. These sources lead to activateFocus or deactivateFocus, which queue the
 * Gecko activate/deactivate calls through Xpcom.invokeLater, while Swing focus moves are queued on
 * the event dispatch thread. dispose must be called to detach the listeners, because the AWT
 * listeners stay registered with the default Toolkit until removed.
 */
package com.teamdev.jxbrowser.gecko.xpcom;

import com.teamdev.xpcom.ProxyManager;
import com.teamdev.xpcom.Xpcom;
import com.teamdev.xpcom.XPCOMManager;
import com.jniwrapper.PlatformContext;
import com.teamdev.jxbrowser.Environment;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.DefaultKeyboardFocusManager;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.WindowEvent;
import java.beans.PropertyVetoException;

import javax.swing.JInternalFrame;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import org.mozilla.interfaces.nsIDOMEvent;
import org.mozilla.interfaces.nsIDOMEventListener;
import org.mozilla.interfaces.nsIDOMEventTarget;
import org.mozilla.interfaces.nsIDOMWindow;
import org.mozilla.interfaces.nsIDOMWindow2;
import org.mozilla.interfaces.nsISupports;
import org.mozilla.interfaces.nsIWebBrowser;
import org.mozilla.interfaces.nsIWebBrowserFocus;
import org.mozilla.xpcom.Mozilla;

public class FocusSupport {

  private final Component component;
  /**
   * When true, Swing focus reaching the component does not activate Gecko focus, though a mouse
   * click in the content still does.
   */
  private final boolean suppressActivation;
  private final FocusGainListener focusGainListener;
  private final nsIWebBrowserFocus webBrowserFocus;
  private final WindowDeactivationListener windowDeactivationListener;
  private final FocusLostListener focusLostListener;
  /**
   * Both the target and the exact proxy are kept so dispose can remove the same listener that was
   * added.
   */
  private final nsIDOMEventTarget windowRoot;
  private final nsIDOMEventListener mouseDownListenerProxy;

  public FocusSupport(Component component, nsIWebBrowser webBrowser, boolean suppressActivation) {
    this.component = component;
    this.suppressActivation = suppressActivation;

    webBrowserFocus = (nsIWebBrowserFocus) webBrowser.queryInterface(
      nsIWebBrowserFocus.NS_IWEBBROWSERFOCUS_IID);

    nsIDOMWindow contentDOMWindow = webBrowser.getContentDOMWindow();
    nsIDOMEventTarget windowRoot = XPCOMManager.getInstance().queryInterface(
      contentDOMWindow, nsIDOMWindow2.class).getWindowRoot();

    MouseDownListener mouseDownListener = new MouseDownListener();
    // Gecko receives this proxy rather than the listener itself, so this instance is the one that
    // must later be passed to removeEventListener.
    mouseDownListenerProxy = (nsIDOMEventListener) ProxyManager.getInstance().proxyForObject(mouseDownListener, nsIDOMEventListener.class, false);
    this.windowRoot = windowRoot;
    // Registered with useCapture true on the window root, so the listener runs in the capture
    // phase before the clicked content element handles the event.
    windowRoot.addEventListener("mousedown", mouseDownListenerProxy, true);

    if (PlatformContext.isMacOS()) {
      component.setFocusable(true);
    }

    focusGainListener = new FocusGainListener();
    component.addFocusListener(focusGainListener);

    Toolkit defaultToolkit = Toolkit.getDefaultToolkit();

    focusLostListener = new FocusLostListener();
    // This mask delivers focus events for every component in the application, not only this one,
    // which is how the browser learns that focus moved elsewhere.
    defaultToolkit.addAWTEventListener(focusLostListener, AWTEvent.FOCUS_EVENT_MASK);

    windowDeactivationListener = new WindowDeactivationListener();
    defaultToolkit.addAWTEventListener(windowDeactivationListener, AWTEvent.WINDOW_FOCUS_EVENT_MASK);
  }


  public void dispose() {
    windowRoot.removeEventListener("mousedown", mouseDownListenerProxy, true);
    component.removeFocusListener(focusGainListener);
    Toolkit defaultToolkit = Toolkit.getDefaultToolkit();
    defaultToolkit.removeAWTEventListener(focusLostListener);
    defaultToolkit.removeAWTEventListener(windowDeactivationListener);
  }

  /**
   * The callback may be null; when given, it runs after activate on the same XPCOM queue, so it
   * sees Gecko already activated.
   */
  public void activateFocus(final Runnable callback) {
    Xpcom.invokeLater(new Runnable() {
      public void run() {
        webBrowserFocus.activate();
        if (callback != null)
          callback.run();
      }
    });
  }

  public void deactivateFocus() {
    Xpcom.invokeLater(new Runnable() {
      public void run() {
        webBrowserFocus.deactivate();
     }
    });
  }

  /**
   * Gecko deactivation and the Swing traversal to the next focusable component are queued on
   * separate queues, the XPCOM one and the event dispatch thread.
   */
  public void focusNextElement() {
    deactivateFocus();
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        component.transferFocus();
      }
    });
  }

  public void focusPrevElement() {
    deactivateFocus();
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        component.transferFocusBackward();
      }
    });
  }

  private class FocusLostListener implements AWTEventListener {

    public void eventDispatched(AWTEvent event) {
      // Only focus events arrive here because of the mask given in the constructor, so the cast
      // holds.
      FocusEvent focusEvent = (FocusEvent) event;
      // another component gaining focus means the browser lost it
      if (focusEvent.getID() != FocusEvent.FOCUS_GAINED)
        return;
      Component component = focusEvent.getComponent();
      // A gain by the browser component itself leaves Gecko active; a gain by any other component,
      // for example a text field beside it, deactivates Gecko.
      if (!component.equals(FocusSupport.this.component)) {
        deactivateFocus();
      }
    }
  }


  private class WindowDeactivationListener implements AWTEventListener {

    public void eventDispatched(AWTEvent event) {
      WindowEvent windowEvent = (WindowEvent) event;
      if (windowEvent.getID() != WindowEvent.WINDOW_LOST_FOCUS)
        return;
      Window windowDeactivated = windowEvent.getWindow();
      // Returns null when the component is not inside a window, in which case no deactivation
      // happens.
      Window windowAncestor = SwingUtilities.getWindowAncestor(component);
      if (windowDeactivated.equals(windowAncestor)) {
        deactivateFocus();
      }
    }
  }


  private class FocusGainListener extends FocusAdapter {
    @Override
    public void focusGained(FocusEvent e) {
      // The current focus owner is checked rather than the event source, so Gecko is activated
      // only if the component still owns focus when this runs.
      Component focusOwner = DefaultKeyboardFocusManager.
        getCurrentKeyboardFocusManager().getFocusOwner();
      if (focusOwner != null && focusOwner.equals(component)) {
        if (!suppressActivation) {
          activateFocus(null);
        }
      }
    }
  }

  private class MouseDownListener implements nsIDOMEventListener {
    public void handleEvent(final nsIDOMEvent domevent) {

      final Component component = FocusSupport.this.component;
      if (component != null) {
        Component cmp = component;
        // Walks up the parent chain until the enclosing Window, selecting every unselected
        // internal frame on the way so that a click in a background frame brings it forward.
        while (cmp != null && !(cmp instanceof Window)) {
          if (cmp instanceof JInternalFrame) {
            final JInternalFrame frame = (JInternalFrame) cmp;
            if (!frame.isSelected()) {
              SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                  try {
                    frame.setSelected(true);
                  } catch (PropertyVetoException e) {
                    // A vetoed selection is rethrown unchecked because Runnable.run cannot throw a
                    // checked exception.
                    throw new RuntimeException(e);
                  }
                }
              });
            }
          }
          cmp = cmp.getParent();
        }
      }
      // Unlike FocusGainListener, this ignores suppressActivation, so a click always activates
      // Gecko focus.
      activateFocus(null);
      // Closes any open Swing menu or popup when the user clicks inside the browser content.
      MenuSelectionManager.defaultManager().clearSelectedPath();
      if (Environment.isJDK7()) {
        SwingUtilities.invokeLater(new Runnable() {
          public void run() {
            // The component may have become undisplayable or already focused by the time this
            // queued task runs, so both are checked again here.
            if (component != null && component.isDisplayable() && !component.hasFocus()) {
              // give Swing focus to the browser component after a click in its content
              component.requestFocus();
            }
          }
        });
      }
    }

    /**
     * Lets Gecko ask this listener for the interfaces it implements through the Mozilla helper.
     */
    public nsISupports queryInterface(String aIID) {
      return Mozilla.queryInterface(this, aIID);
    }
  }

}
