package com.teamdev.jxbrowser.gecko15.xpcom;

import java.awt.event.KeyEvent;
import java.util.HashMap;
import java.util.Map;

/**
 * Maps the engine's DOM key codes to AWT key codes. Letters, digits, function, arrow, keypad and
 * most control keys have the same code in both; only the keys listed here differ.
 */
class KeyCodesUtil {

  private static final Map<Integer, Integer> DOM_TO_AWT = new HashMap<Integer, Integer>();

  static {
    DOM_TO_AWT.put(6, KeyEvent.VK_HELP);
    DOM_TO_AWT.put(13, KeyEvent.VK_ENTER);
    DOM_TO_AWT.put(14, KeyEvent.VK_ENTER);
    DOM_TO_AWT.put(44, KeyEvent.VK_PRINTSCREEN);
    DOM_TO_AWT.put(45, KeyEvent.VK_INSERT);
    DOM_TO_AWT.put(46, KeyEvent.VK_DELETE);
    DOM_TO_AWT.put(93, KeyEvent.VK_CONTEXT_MENU);
    DOM_TO_AWT.put(188, KeyEvent.VK_COMMA);
    DOM_TO_AWT.put(190, KeyEvent.VK_PERIOD);
    DOM_TO_AWT.put(191, KeyEvent.VK_SLASH);
    DOM_TO_AWT.put(219, KeyEvent.VK_OPEN_BRACKET);
    DOM_TO_AWT.put(220, KeyEvent.VK_BACK_SLASH);
    DOM_TO_AWT.put(221, KeyEvent.VK_CLOSE_BRACKET);
    DOM_TO_AWT.put(224, KeyEvent.VK_META);
  }

  private KeyCodesUtil() {
  }

  /**
   * @return the AWT key code of a DOM key code that differs from it, or -1 when both are the same
   */
  static int getAwtKeyCode(int domKeyCode) {
    Integer awtKeyCode = DOM_TO_AWT.get(domKeyCode);
    return awtKeyCode == null ? -1 : awtKeyCode;
  }
}
