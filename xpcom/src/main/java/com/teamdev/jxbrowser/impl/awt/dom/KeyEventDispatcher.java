/*
 * Turns DOM key events into AWT KeyEvents and posts them to the system event queue. A lazily
 * created singleton holds a table, built once in the constructor, that maps DOM key codes to AWT
 * virtual key codes. Codes that are not in the table pass through unchanged.
 */
package com.teamdev.jxbrowser.impl.awt.dom;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.Map;
import java.util.TreeMap;

import org.mozilla.interfaces.nsIDOMKeyEvent;

/**
 * Distributes DOM keyboard events to AWT system.
 */
public class KeyEventDispatcher {
  /**
   * Singleton instance of the dispatcher.
   */
  private static KeyEventDispatcher instance;

  /**
   * Map to convert Mozilla codes to AWT codes.
   */
  private final Map keyCodeMap = new TreeMap();

  /**
   * Returns instance of the dispatcher.
   *
   * @return instance of the dispatcher
   */
  public static KeyEventDispatcher getInstance() {
    // Double-checked creation, so the lock is taken only while the instance is still null.
    if (null == instance) {
      synchronized (KeyEventDispatcher.class) {
        if (null == instance) {
          instance = new KeyEventDispatcher();
        }
      }
    }
    return instance;
  }

  /**
   * Initializes map for code conversion from Mozilla to AWT codes.
   */
  private KeyEventDispatcher() {
    int code = KeyEvent.VK_F1;
    // Pairs DOM F-keys by offset with AWT codes starting at VK_F1. For example, DOM_VK_F1+2 maps
    // to VK_F1+2. The bound is exclusive, so DOM_VK_F12 is not added and takes the pass-through
    // path in dispatch.
    for (long i = nsIDOMKeyEvent.DOM_VK_F1; i < nsIDOMKeyEvent.DOM_VK_F12; i++) {
      // The loop variable is long, so keys are stored as Long, and dispatch must look them up with
      // Long keys too.
      keyCodeMap.put(i, code++);
    }

    code = KeyEvent.VK_F13;
    // Inclusive bound: F13 through F24 map one-for-one, starting at VK_F13.
    for (long i = nsIDOMKeyEvent.DOM_VK_F13; i <= nsIDOMKeyEvent.DOM_VK_F24; i++) {
      keyCodeMap.put(i, code++);
    }

    keyCodeMap.put(nsIDOMKeyEvent.DOM_VK_CANCEL, KeyEvent.VK_CANCEL);
    keyCodeMap.put(nsIDOMKeyEvent.DOM_VK_HELP, KeyEvent.VK_HELP);
    keyCodeMap.put(nsIDOMKeyEvent.DOM_VK_BACK_SPACE, KeyEvent.VK_BACK_SPACE);
    keyCodeMap.put(nsIDOMKeyEvent.DOM_VK_TAB, KeyEvent.VK_TAB);
    // DOM RETURN and ENTER both map to VK_ENTER, so AWT cannot tell them apart.
    keyCodeMap.put(nsIDOMKeyEvent.DOM_VK_RETURN, KeyEvent.VK_ENTER);
    keyCodeMap.put(nsIDOMKeyEvent.DOM_VK_ENTER, KeyEvent.VK_ENTER);
    keyCodeMap.put(nsIDOMKeyEvent.DOM_VK_SHIFT, KeyEvent.VK_SHIFT);
    keyCodeMap.put(nsIDOMKeyEvent.DOM_VK_CONTROL, KeyEvent.VK_CONTROL);
    keyCodeMap.put(nsIDOMKeyEvent.DOM_VK_ALT, KeyEvent.VK_ALT);
    keyCodeMap.put(nsIDOMKeyEvent.DOM_VK_PAUSE, KeyEvent.VK_PAUSE);
    keyCodeMap.put(nsIDOMKeyEvent.DOM_VK_CAPS_LOCK, KeyEvent.VK_CAPS_LOCK);
    keyCodeMap.put(nsIDOMKeyEvent.DOM_VK_ESCAPE, KeyEvent.VK_ESCAPE);
    keyCodeMap.put(nsIDOMKeyEvent.DOM_VK_SPACE, KeyEvent.VK_SPACE);
    keyCodeMap.put(nsIDOMKeyEvent.DOM_VK_PAGE_UP, KeyEvent.VK_PAGE_UP);
    keyCodeMap.put(nsIDOMKeyEvent.DOM_VK_PAGE_DOWN, KeyEvent.VK_PAGE_DOWN);
    keyCodeMap.put(nsIDOMKeyEvent.DOM_VK_END, KeyEvent.VK_END);
    keyCodeMap.put(nsIDOMKeyEvent.DOM_VK_HOME, KeyEvent.VK_HOME);
    keyCodeMap.put(nsIDOMKeyEvent.DOM_VK_LEFT, KeyEvent.VK_LEFT);
    keyCodeMap.put(nsIDOMKeyEvent.DOM_VK_UP, KeyEvent.VK_UP);
    keyCodeMap.put(nsIDOMKeyEvent.DOM_VK_RIGHT, KeyEvent.VK_RIGHT);
    keyCodeMap.put(nsIDOMKeyEvent.DOM_VK_DOWN, KeyEvent.VK_DOWN);
    keyCodeMap.put(nsIDOMKeyEvent.DOM_VK_PRINTSCREEN, KeyEvent.VK_PRINTSCREEN);
    keyCodeMap.put(nsIDOMKeyEvent.DOM_VK_INSERT, KeyEvent.VK_INSERT);
    keyCodeMap.put(nsIDOMKeyEvent.DOM_VK_DELETE, KeyEvent.VK_DELETE);
    keyCodeMap.put(nsIDOMKeyEvent.DOM_VK_COMMA, KeyEvent.VK_COMMA);
    keyCodeMap.put(nsIDOMKeyEvent.DOM_VK_PERIOD, KeyEvent.VK_PERIOD);
    keyCodeMap.put(nsIDOMKeyEvent.DOM_VK_SLASH, KeyEvent.VK_SLASH);
    keyCodeMap.put(nsIDOMKeyEvent.DOM_VK_OPEN_BRACKET, KeyEvent.VK_OPEN_BRACKET);
    keyCodeMap.put(nsIDOMKeyEvent.DOM_VK_BACK_SLASH, KeyEvent.VK_BACK_SLASH);
    keyCodeMap.put(nsIDOMKeyEvent.DOM_VK_CLOSE_BRACKET, KeyEvent.VK_CLOSE_BRACKET);
    keyCodeMap.put(nsIDOMKeyEvent.DOM_VK_META, KeyEvent.VK_META);
  }

  /**
   * Transforms mozila events to a real AWT KeyEvent and dispatches it.
   *
   * @param component source component.
   * @param event     DOM event
   * @param id        AWT id.
   */
  public final void dispatch(Component component, nsIDOMKeyEvent event, int id) {
    char keyChar = (char) event.getCharCode();
    // A typed event with a zero char code stands for no character, so nothing is posted for it.
    if ((id == KeyEvent.KEY_TYPED) && (keyChar == '\0')) {
      return;
    }
    long keyCode = event.getKeyCode();
    // keyCode is a long and boxes to Long, which matches the stored keys. An Integer key in this
    // TreeMap would throw ClassCastException on comparison.
    Integer code = (Integer) keyCodeMap.get(keyCode);
    // Unmapped DOM codes are cast to int and used as the AWT code as they are.
    int awtKeyCode = (null == code) ? (int) keyCode : code;

    // Each pressed modifier ORs in its old-style InputEvent mask. For example, Shift plus Ctrl
    // gives SHIFT_MASK | CTRL_MASK.
    int modifierFlags = 0;
    if (event.getShiftKey()) {
      modifierFlags |= InputEvent.SHIFT_MASK;
    }
    if (event.getCtrlKey()) {
      modifierFlags |= InputEvent.CTRL_MASK;
    }
    if (event.getMetaKey()) {
      modifierFlags |= InputEvent.META_MASK;
    }
    if (event.getAltKey()) {
      modifierFlags |= InputEvent.ALT_MASK;
    }

    // The timestamp is 0 rather than the time of the DOM event.
    KeyEvent awtEvent = new KeyEvent(component, id, 0L, modifierFlags, awtKeyCode, keyChar);
    EventQueue queue = Toolkit.getDefaultToolkit().getSystemEventQueue();
    // postEvent queues the event for the event thread, so it reaches the component later rather
    // than during this call.
    queue.postEvent(awtEvent);
  }
}
