/*
 * Hooks a listener into the browser's content window root that turns Gecko mouse and key DOM
 * events into AWT `MouseEvent` and `KeyEvent` objects and delivers them to the given component on
 * the Swing event thread. The constructor attaches the listener and `dispose` removes it again, so
 * `dispose` must get the same browser. Each handler copies what it needs from the DOM event into
 * final locals and releases the native event before `invokeLater`. The posted task therefore only
 * touches Java values. Focus-traversal keystrokes go straight to the component's `KeyListener`s,
 * while every other event goes through `MozillaComponent.onDispatchEvent`, so the component must
 * be a `MozillaComponent`.
 */
package com.teamdev.jxbrowser.gecko15.xpcom;

import com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIDOMEvent;
import com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIDOMEventListener;
import com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIDOMEventTarget;
import com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIDOMKeyEvent;
import com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIDOMMouseEvent;
import com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIDOMWindow;
import com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsISupports;
import com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIWebBrowser;

import java.awt.AWTKeyStroke;
import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

public class MouseKeyboardSupport {
  private final MouseKeyboardEventListener listener;
  /**
   * The constructor and `dispose` both loop over this one array, so every type that is added is
   * also removed.
   */
  private static final String[] eventTypes = new String[]{"click", "dblclick", "mousedown", "mouseup", "mousemove", "keydown", "keyup", "keypress"};

  public MouseKeyboardSupport(nsIWebBrowser browser, Component component) {
    nsIDOMWindow contentDOMWindow = browser.getContentDOMWindow();
    nsIDOMEventTarget windowRoot = contentDOMWindow.getWindowRoot();
    listener = new MouseKeyboardEventListener(component);
    for (String eventType : eventTypes) {
      // `true` registers a capturing listener on the root, so it sees each event during the
      // capture phase, before listeners at the target run.
      windowRoot.addEventListener(eventType, listener, true);
    }
    // The window and root references are released once the listeners are attached, and `dispose`
    // fetches them again from the browser.
    Mozilla.release(contentDOMWindow);
    Mozilla.release(windowRoot);
  }

  public void dispose(nsIWebBrowser browser) {
    nsIDOMWindow contentDOMWindow = browser.getContentDOMWindow();
    nsIDOMEventTarget windowRoot = contentDOMWindow.getWindowRoot();
    for (String eventType : eventTypes) {
      windowRoot.removeEventListener(eventType, listener, true);
    }
    Mozilla.release(contentDOMWindow);
    Mozilla.release(windowRoot);
    // The Java-to-stub mapping is dropped last, after the DOM no longer holds the listener.
    XPCOMJavaProxyManager.unregisterXPTCStub(listener);
  }

  private static class MouseKeyboardEventListener implements nsIDOMEventListener {
    private final Component component;

    private MouseKeyboardEventListener(Component component) {
      this.component = component;
    }

    /**
     * Only the eight registered types arrive here, so anything that is not a mouse event is one of
     * keydown, keyup or keypress.
     */
    public void handleEvent(final nsIDOMEvent event) {
      if (XPCOM.isInstanceOf(event, nsIDOMMouseEvent.class)) {
        dispatchMouseEvent(XPCOM.queryInterface(event, nsIDOMMouseEvent.class));
      } else {
        dispatchKeyEvent(XPCOM.queryInterface(event, nsIDOMKeyEvent.class));
      }
    }

    public nsISupports queryInterface(String iid) {
      return XPCOMJavaProxyManager.queryInterface(this, iid);
    }

    private void dispatchKeyEvent(nsIDOMKeyEvent event) {
      final int id = toKeyEventId(event.getType());
      final long when = System.currentTimeMillis();
      final int modifiers = getKeyModifiers(event);
      final int keyCode = toAwtKeyCode(id, event.getKeyCode());
      final char keyChar = getKeyChar(event);
      // The event is released here, so the runnable below reads only the captured `id`, `when`,
      // `modifiers`, `keyCode` and `keyChar`.
      Mozilla.release(event);
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          KeyEvent event = new KeyEvent(component, id, when, modifiers, keyCode, keyChar);
          // With no char code and a non-action key, the key code stands in as the character. For
          // example, `VK_A` (65) becomes 'A', then 'a' unless Shift is down.
          if (keyChar == '\0' && !event.isActionKey()) {
            char charForUntypedKey = (char) keyCode;
            if (Character.isLetter(charForUntypedKey) && (modifiers & KeyEvent.SHIFT_DOWN_MASK) == 0) {
              charForUntypedKey = Character.toLowerCase(charForUntypedKey);
            }
            event.setKeyChar(charForUntypedKey);
          }
          Window window = SwingUtilities.getWindowAncestor(component);
          // The keystroke is checked against the window's forward and backward focus-traversal
          // sets.
          AWTKeyStroke eventAsKeyStroke = AWTKeyStroke.getAWTKeyStrokeForEvent(event);
          boolean forwardPolicy = window.
              getFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS).
              contains(eventAsKeyStroke);
          boolean backwardPolicy = window.
              getFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS).
              contains(eventAsKeyStroke);

          // Focus traversal keys go straight to the component's key listeners
          if (forwardPolicy || backwardPolicy) {
            for (KeyListener listener : component.getKeyListeners()) {
              // The event's ID selects the listener callback, and any other ID is skipped.
              switch (event.getID()) {
                case KeyEvent.KEY_TYPED:
                  listener.keyTyped(event);
                  break;
                case KeyEvent.KEY_PRESSED:
                  listener.keyPressed(event);
                  break;
                case KeyEvent.KEY_RELEASED:
                  listener.keyReleased(event);
                  break;
                default:
                  break;
              }
            }
          } else {
            ((MozillaComponent) component).onDispatchEvent(event);
          }

        }
      });
    }

    /**
     * "keypress" and any type not matched here both map to `KEY_TYPED`.
     */
    private int toKeyEventId(String type) {
      if (type.equals("keydown")) {
        return KeyEvent.KEY_PRESSED;
      } else if (type.equals("keyup")) {
        return KeyEvent.KEY_RELEASED;
      } else if (type.equals("keypress")) {
        return KeyEvent.KEY_TYPED;
      }
      return KeyEvent.KEY_TYPED;
    }

    /**
     * Each DOM modifier flag sets its extended AWT mask. For example, Shift+Ctrl gives 64 | 128 =
     * 192.
     */
    private int getKeyModifiers(nsIDOMKeyEvent event) {
      int modifiers = 0;
      if (event.getShiftKey()) {
        modifiers |= KeyEvent.SHIFT_DOWN_MASK;
      }
      if (event.getCtrlKey()) {
        modifiers |= KeyEvent.CTRL_DOWN_MASK;
      }
      if (event.getMetaKey()) {
        modifiers |= KeyEvent.META_DOWN_MASK;
      }
      if (event.getAltKey()) {
        modifiers |= KeyEvent.ALT_DOWN_MASK;
      }
      return modifiers;
    }

    private int toAwtKeyCode(int id, long keyCode) {
      // AWT requires `VK_UNDEFINED` as the key code of a `KEY_TYPED` event, so the DOM key code is
      // dropped for keypress.
      if (id == KeyEvent.KEY_TYPED) {
        return KeyEvent.VK_UNDEFINED;
      } else {
        int originalKeyCode = (int) keyCode;
        int code = KeyCodesUtil.getAwtKeyCode(originalKeyCode);
        // -1 from `KeyCodesUtil` means no AWT equivalent, and then the raw DOM code passes through
        // unchanged.
        return code != -1 ? code : originalKeyCode;
      }
    }

    private char getKeyChar(nsIDOMKeyEvent event) {
      long charCode = event.getCharCode();
      // A char code of 0 means Gecko reported no character. It is kept as '\0' so the typed-key
      // fallback can fill it in.
      return charCode == 0 ? '\0' : (char) charCode;
    }

    private void dispatchMouseEvent(nsIDOMMouseEvent event) {
      final int id = toMouseEventId(event);
      final long when = System.currentTimeMillis();
      // A move carries no button.
      final int button = id == MouseEvent.MOUSE_MOVED ? MouseEvent.NOBUTTON : getMouseButton(event);
      // For a mousedown with DOM button 0, the button is `BUTTON1`, and its mask (1024) is added
      // to the keyboard modifiers.
      final int modifiers = getMouseModifiers(event, button);
      // Client coordinates are relative to the content viewport and are used as is for the
      // component.
      final int x = event.getClientX();
      final int y = event.getClientY();
      final int clickCount = getClickCount(event);
      Mozilla.release(event);
      SwingUtilities.invokeLater(new Runnable() {
        @Override
        public void run() {
          // The popup-trigger flag is always false here.
          MouseEvent event = new MouseEvent(component, id, when, modifiers,
              x, y, clickCount, false, button);
          ((MozillaComponent) component).onDispatchEvent(event);
        }
      });
    }

    private int toMouseEventId(nsIDOMMouseEvent event) {
      String type = event.getType();
      // "click" and "dblclick" share `MOUSE_CLICKED` and differ only by click count (1 and 2 in
      // `getClickCount`).
      if (type.equals("click") || type.equals("dblclick")) {
        return MouseEvent.MOUSE_CLICKED;
      } else if (type.equals("mousedown")) {
        return MouseEvent.MOUSE_PRESSED;
      } else if (type.equals("mouseup")) {
        return MouseEvent.MOUSE_RELEASED;
      } else if (type.equals("mousemove")) {
        return MouseEvent.MOUSE_MOVED;
      } else {
        // Only the four mouse types registered above are expected here, and any other type throws.
        throw new IllegalStateException("Unknown mouse event type " + type);
      }
    }

    private int getMouseModifiers(nsIDOMMouseEvent event, int button) {
      int modifiers = 0;
      if (event.getShiftKey()) {
        modifiers |= KeyEvent.SHIFT_DOWN_MASK;
      }
      if (event.getCtrlKey()) {
        modifiers |= KeyEvent.CTRL_DOWN_MASK;
      }
      if (event.getMetaKey()) {
        modifiers |= KeyEvent.META_DOWN_MASK;
      }
      if (event.getAltKey()) {
        modifiers |= KeyEvent.ALT_DOWN_MASK;
      }
      if (button != MouseEvent.NOBUTTON) {
        modifiers |= MouseEvent.getMaskForButton(button);
      }
      return modifiers;
    }

    private int getClickCount(nsIDOMMouseEvent event) {
      // "mousedown", "mouseup" and "mousemove" keep a count of 0.
      int clickCount = 0;
      if ("click".equals(event.getType())) {
        clickCount = 1;
      } else if ("dblclick".equals(event.getType())) {
        clickCount = 2;
      }
      return clickCount;
    }

    private int getMouseButton(nsIDOMMouseEvent event) {
      int button;
      // DOM buttons 0, 1 and 2 (left, middle, right) map to `BUTTON1`, `BUTTON2` and `BUTTON3`,
      // and any other value maps to `NOBUTTON`.
      if (event.getButton() == 0) {
        button = MouseEvent.BUTTON1;
      } else if (event.getButton() == 1) {
        button = MouseEvent.BUTTON2;
      } else if (event.getButton() == 2) {
        button = MouseEvent.BUTTON3;
      } else {
        button = MouseEvent.NOBUTTON;
      }
      return button;
    }
  }
}
