package com.teamdev.jxbrowser.view.swing.internal;

import static com.teamdev.jxbrowser.ui.KeyCode.*;
import static java.awt.event.KeyEvent.*;

import com.teamdev.jxbrowser.deps.com.google.common.collect.ImmutableList;
import com.teamdev.jxbrowser.deps.com.google.common.collect.ImmutableMap;
import com.teamdev.jxbrowser.ui.KeyCode;

import java.util.List;
import java.util.Map;

/**
 * Maps AWT key codes to the browser's native key codes, so that key events from the Swing view
 * reach the browser with the code it expects.
 */
final class NativeKeyCodes {

    /**
     * The first code of each list is the key's own code; the second and third, where present,
     * are its left and right variants.
     */
    private final Map<Integer, List<KeyCode>> nativeKeyCodes =
            ImmutableMap.<Integer, List<KeyCode>>builder()
                    .put(VK_ENTER, ImmutableList.of(KEY_CODE_RETURN))
                    .put(VK_BACK_SPACE, ImmutableList.of(KEY_CODE_BACK))
                    .put(VK_TAB, ImmutableList.of(KEY_CODE_TAB))
                    .put(VK_CANCEL, ImmutableList.of(KEY_CODE_CANCEL))
                    .put(VK_CLEAR, ImmutableList.of(KEY_CODE_CLEAR))
                    .put(VK_SHIFT, ImmutableList.of(KEY_CODE_SHIFT, KEY_CODE_LSHIFT, KEY_CODE_RSHIFT))
                    .put(VK_CONTROL,
                         ImmutableList.of(KEY_CODE_CONTROL, KEY_CODE_LCONTROL, KEY_CODE_RCONTROL))
                    .put(VK_ALT, ImmutableList.of(KEY_CODE_MENU, KEY_CODE_LMENU, KEY_CODE_RMENU))
                    .put(VK_ALT_GRAPH, ImmutableList.of(KEY_CODE_RMENU))
                    .put(VK_META, ImmutableList.of(KEY_CODE_LCMD, KEY_CODE_LCMD, KEY_CODE_RCMD))
                    .put(VK_WINDOWS, ImmutableList.of(KEY_CODE_LWIN, KEY_CODE_LWIN, KEY_CODE_RWIN))
                    .put(VK_CONTEXT_MENU, ImmutableList.of(KEY_CODE_APPS))
                    .put(VK_PAUSE, ImmutableList.of(KEY_CODE_PAUSE))
                    .put(VK_CAPS_LOCK, ImmutableList.of(KEY_CODE_CAPITAL))
                    .put(VK_ESCAPE, ImmutableList.of(KEY_CODE_ESCAPE))
                    .put(VK_SPACE, ImmutableList.of(KEY_CODE_SPACE))
                    .put(VK_PAGE_UP, ImmutableList.of(KEY_CODE_PRIOR))
                    .put(VK_PAGE_DOWN, ImmutableList.of(KEY_CODE_NEXT))
                    .put(VK_END, ImmutableList.of(KEY_CODE_END))
                    .put(VK_HOME, ImmutableList.of(KEY_CODE_HOME))
                    .put(VK_LEFT, ImmutableList.of(KEY_CODE_LEFT))
                    .put(VK_UP, ImmutableList.of(KEY_CODE_UP))
                    .put(VK_RIGHT, ImmutableList.of(KEY_CODE_RIGHT))
                    .put(VK_DOWN, ImmutableList.of(KEY_CODE_DOWN))
                    .put(VK_KP_LEFT, ImmutableList.of(KEY_CODE_LEFT))
                    .put(VK_KP_UP, ImmutableList.of(KEY_CODE_UP))
                    .put(VK_KP_RIGHT, ImmutableList.of(KEY_CODE_RIGHT))
                    .put(VK_KP_DOWN, ImmutableList.of(KEY_CODE_DOWN))
                    .put(VK_COMMA, ImmutableList.of(KEY_CODE_OEM_COMMA))
                    .put(VK_MINUS, ImmutableList.of(KEY_CODE_OEM_MINUS))
                    .put(VK_PERIOD, ImmutableList.of(KEY_CODE_OEM_PERIOD))
                    .put(VK_SLASH, ImmutableList.of(KEY_CODE_OEM_2))
                    .put(VK_SEMICOLON, ImmutableList.of(KEY_CODE_OEM_1))
                    .put(VK_EQUALS, ImmutableList.of(KEY_CODE_OEM_PLUS))
                    .put(VK_PLUS, ImmutableList.of(KEY_CODE_OEM_PLUS))
                    .put(VK_OPEN_BRACKET, ImmutableList.of(KEY_CODE_OEM_4))
                    .put(VK_BACK_SLASH, ImmutableList.of(KEY_CODE_OEM_5))
                    .put(VK_CLOSE_BRACKET, ImmutableList.of(KEY_CODE_OEM_6))
                    .put(VK_BACK_QUOTE, ImmutableList.of(KEY_CODE_OEM_3))
                    .put(VK_QUOTE, ImmutableList.of(KEY_CODE_OEM_7))
                    .put(VK_AT, ImmutableList.of(KEY_CODE_ATTN))
                    .put(VK_MULTIPLY, ImmutableList.of(KEY_CODE_MULTIPLY))
                    .put(VK_ADD, ImmutableList.of(KEY_CODE_ADD))
                    .put(VK_SEPARATOR, ImmutableList.of(KEY_CODE_SEPARATOR))
                    .put(VK_SUBTRACT, ImmutableList.of(KEY_CODE_SUBTRACT))
                    .put(VK_DECIMAL, ImmutableList.of(KEY_CODE_DECIMAL))
                    .put(VK_DIVIDE, ImmutableList.of(KEY_CODE_DIVIDE))
                    .put(VK_DELETE, ImmutableList.of(KEY_CODE_DELETE))
                    .put(VK_INSERT, ImmutableList.of(KEY_CODE_INSERT))
                    .put(VK_HELP, ImmutableList.of(KEY_CODE_HELP))
                    .put(VK_NUM_LOCK, ImmutableList.of(KEY_CODE_NUMLOCK))
                    .put(VK_SCROLL_LOCK, ImmutableList.of(KEY_CODE_SCROLL))
                    .put(VK_PRINTSCREEN, ImmutableList.of(KEY_CODE_SNAPSHOT))
                    .build();

    /**
     * Returns the native code of an AWT key at a key location, or {@code null} for a key the
     * browser has no code for.
     */
    KeyCode toVirtualKeyCode(int keyCode, int keyLocation) {
        List<KeyCode> codes = nativeKeyCodes.get(keyCode);
        if (codes != null) {
            if (keyLocation == KEY_LOCATION_LEFT && codes.size() > 1) {
                return codes.get(1);
            }
            if (keyLocation == KEY_LOCATION_RIGHT && codes.size() > 2) {
                return codes.get(2);
            }
            return codes.get(0);
        }
        // Letters, digits, the number pad and the function keys follow each other in both sets.
        if (keyCode >= VK_A && keyCode <= VK_Z) {
            return KeyCode.forNumber(KEY_CODE_A.getNumber() + keyCode - VK_A);
        }
        if (keyCode >= VK_0 && keyCode <= VK_9) {
            return KeyCode.forNumber(KEY_CODE_0.getNumber() + keyCode - VK_0);
        }
        if (keyCode >= VK_NUMPAD0 && keyCode <= VK_NUMPAD9) {
            return KeyCode.forNumber(KEY_CODE_NUMPAD0.getNumber() + keyCode - VK_NUMPAD0);
        }
        if (keyCode >= VK_F1 && keyCode <= VK_F12) {
            return KeyCode.forNumber(KEY_CODE_F1.getNumber() + keyCode - VK_F1);
        }
        if (keyCode >= VK_F13 && keyCode <= VK_F24) {
            return KeyCode.forNumber(KEY_CODE_F13.getNumber() + keyCode - VK_F13);
        }
        return null;
    }
}
