package com.teamdev.jxbrowser.gecko.xpcom;

import com.teamdev.xpcom.XPCOMManager;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

import org.mozilla.interfaces.nsIDOMEvent;
import org.mozilla.interfaces.nsIDOMEventListener;
import org.mozilla.interfaces.nsIDOMEventTarget;
import org.mozilla.interfaces.nsIDOMKeyEvent;
import org.mozilla.interfaces.nsIDOMMouseEvent;
import org.mozilla.interfaces.nsIDOMWindow2;
import org.mozilla.interfaces.nsISupports;
import org.mozilla.interfaces.nsIWebBrowser;
import org.mozilla.xpcom.Mozilla;
import org.mozilla.xpcom.XPCOMException;

/**
 * Hands the mouse and key events of the page to the AWT listeners of the browser's component, as
 * the Gecko 1.5 line's MouseKeyboardSupport does: the engine's events are caught on the window root
 * and dispatched to the component as AWT events on the AWT event thread. Must be made and disposed
 * of on the engine thread.
 */
class MouseKeyboardSupport {

  /**
   * Registration and removal both walk this list with capture set to true.
   */
  private static final String[] eventTypes = new String[]{"click", "dblclick", "mousedown",
      "mouseup", "mousemove", "keydown", "keyup", "keypress"};

  private final nsIWebBrowser webBrowser;
  private final nsIDOMEventListener listener;

  MouseKeyboardSupport(Component component, nsIWebBrowser webBrowser) {
    this.webBrowser = webBrowser;
    this.listener = new MouseKeyboardEventListener(component);
    nsIDOMEventTarget windowRoot = getWindowRoot();
    for (String eventType : eventTypes) {
      windowRoot.addEventListener(eventType, listener, true);
    }
  }

  void dispose() {
    nsIDOMEventTarget windowRoot = getWindowRoot();
    for (String eventType : eventTypes) {
      windowRoot.removeEventListener(eventType, listener, true);
    }
  }

  private nsIDOMEventTarget getWindowRoot() {
    return XPCOMManager.getInstance().queryInterface(webBrowser.getContentDOMWindow(),
        nsIDOMWindow2.class).getWindowRoot();
  }

  private static class MouseKeyboardEventListener implements nsIDOMEventListener {
    private final Component component;

    private MouseKeyboardEventListener(Component component) {
      this.component = component;
    }

    public void handleEvent(nsIDOMEvent event) {
      XPCOMManager manager = XPCOMManager.getInstance();
      try {
        dispatchMouseEvent(manager.queryInterface(event, nsIDOMMouseEvent.class));
      } catch (XPCOMException e) {
        dispatchKeyEvent(manager.queryInterface(event, nsIDOMKeyEvent.class));
      }
    }

    public nsISupports queryInterface(String iid) {
      return Mozilla.queryInterface(this, iid);
    }

    private void dispatchKeyEvent(nsIDOMKeyEvent event) {
      final int id = toKeyEventId(event.getType());
      final long when = System.currentTimeMillis();
      final int modifiers = getModifiers(event.getShiftKey(), event.getCtrlKey(),
          event.getMetaKey(), event.getAltKey());
      final int keyCode = id == KeyEvent.KEY_TYPED ? KeyEvent.VK_UNDEFINED : (int) event.getKeyCode();
      long charCode = event.getCharCode();
      final char keyChar = charCode == 0 ? KeyEvent.CHAR_UNDEFINED : (char) charCode;
      if (id == KeyEvent.KEY_TYPED && keyChar == KeyEvent.CHAR_UNDEFINED) {
        return;
      }
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          component.dispatchEvent(new KeyEvent(component, id, when, modifiers, keyCode, keyChar));
        }
      });
    }

    private int toKeyEventId(String type) {
      if (type.equals("keydown")) {
        return KeyEvent.KEY_PRESSED;
      } else if (type.equals("keyup")) {
        return KeyEvent.KEY_RELEASED;
      }
      return KeyEvent.KEY_TYPED;
    }

    private int getModifiers(boolean shift, boolean ctrl, boolean meta, boolean alt) {
      int modifiers = 0;
      if (shift) {
        modifiers |= KeyEvent.SHIFT_DOWN_MASK;
      }
      if (ctrl) {
        modifiers |= KeyEvent.CTRL_DOWN_MASK;
      }
      if (meta) {
        modifiers |= KeyEvent.META_DOWN_MASK;
      }
      if (alt) {
        modifiers |= KeyEvent.ALT_DOWN_MASK;
      }
      return modifiers;
    }

    private void dispatchMouseEvent(nsIDOMMouseEvent event) {
      String type = event.getType();
      final int id = toMouseEventId(type);
      final long when = System.currentTimeMillis();
      final int button = id == MouseEvent.MOUSE_MOVED ? MouseEvent.NOBUTTON
          : getMouseButton(event.getButton());
      final int modifiers = getModifiers(event.getShiftKey(), event.getCtrlKey(),
          event.getMetaKey(), event.getAltKey())
          | (button == MouseEvent.NOBUTTON ? 0 : MouseEvent.getMaskForButton(button));
      final int x = event.getClientX();
      final int y = event.getClientY();
      final int clickCount = "click".equals(type) ? 1 : "dblclick".equals(type) ? 2 : 0;
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          component.dispatchEvent(new MouseEvent(component, id, when, modifiers, x, y, clickCount,
              false, button));
        }
      });
    }

    private int toMouseEventId(String type) {
      if (type.equals("click") || type.equals("dblclick")) {
        return MouseEvent.MOUSE_CLICKED;
      } else if (type.equals("mousedown")) {
        return MouseEvent.MOUSE_PRESSED;
      } else if (type.equals("mouseup")) {
        return MouseEvent.MOUSE_RELEASED;
      } else if (type.equals("mousemove")) {
        return MouseEvent.MOUSE_MOVED;
      } else {
        throw new IllegalStateException("Unknown mouse event type " + type);
      }
    }

    private int getMouseButton(int button) {
      switch (button) {
        case 0:
          return MouseEvent.BUTTON1;
        case 1:
          return MouseEvent.BUTTON2;
        case 2:
          return MouseEvent.BUTTON3;
        default:
          return MouseEvent.NOBUTTON;
      }
    }
  }
}
