package com.teamdev.jxbrowser.chromium.internal;

import java.awt.event.KeyEvent;
import java.util.HashMap;
import java.util.Map;

/**
 * Maps AWT key codes to the Windows virtual-key codes the Chromium process expects. Letters,
 * digits, space, arrows, paging keys and F1-F12 share their numbers; the keys below differ.
 */
public class WindowsKeyCodes {
    private final Map<Integer, Integer> codes = new HashMap<Integer, Integer>();

    public WindowsKeyCodes() {
        codes.put(KeyEvent.VK_ENTER, 0x0D);
        codes.put(KeyEvent.VK_DELETE, 0x2E);
        codes.put(KeyEvent.VK_INSERT, 0x2D);
        codes.put(KeyEvent.VK_PRINTSCREEN, 0x2C);
        codes.put(KeyEvent.VK_WINDOWS, 0x5B);
        codes.put(KeyEvent.VK_CONTEXT_MENU, 0x5D);
        codes.put(KeyEvent.VK_SEMICOLON, 0xBA);
        codes.put(KeyEvent.VK_EQUALS, 0xBB);
        codes.put(KeyEvent.VK_COMMA, 0xBC);
        codes.put(KeyEvent.VK_MINUS, 0xBD);
        codes.put(KeyEvent.VK_PERIOD, 0xBE);
        codes.put(KeyEvent.VK_SLASH, 0xBF);
        codes.put(KeyEvent.VK_BACK_QUOTE, 0xC0);
        codes.put(KeyEvent.VK_OPEN_BRACKET, 0xDB);
        codes.put(KeyEvent.VK_BACK_SLASH, 0xDC);
        codes.put(KeyEvent.VK_CLOSE_BRACKET, 0xDD);
        codes.put(KeyEvent.VK_QUOTE, 0xDE);
        codes.put(KeyEvent.VK_META, 0x5B);
    }

    public int toNativeKeyCode(int keyCode) {
        Integer code = codes.get(keyCode);
        return code != null ? code : keyCode;
    }
}
