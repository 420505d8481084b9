/*
 * Translates Java `KeyEvent`s into keysym numbers and modifier bit flags for the native browser.
 * `toKeysym` looks up the typed character first and falls back to `toPhysicalKeysym` for the key
 * code. That fallback handles letters, digits and number-pad digits by arithmetic, F1 to F12 by an
 * offset, and all other keys by scanning the `converters` table. `toModifierFlags` packs Shift,
 * Ctrl and Alt into one value on its own.
 */
package com.teamdev.jxbrowser.impl.awt.linux;

import com.teamdev.input.keys.KeysymTable;

import java.awt.event.KeyEvent;

class KeyMappingUtils {
    /**
     * Pairs of an AWT key code and a keysym; it is read only by the linear scan in
     * `toPhysicalKeysym`. Several key codes appear more than once, such as `VK_TAB`, `VK_QUOTE`
     * and `VK_SUBTRACT`. Because the scan stops at the first match, the earliest entry for a code
     * is the one returned.
     */
    private static NsKeyConverter[] converters = new NsKeyConverter[]{
            new NsKeyConverter(KeyEvent.VK_CANCEL, 0xFF69), // Cancel
            new NsKeyConverter(KeyEvent.VK_BACK_SPACE, 0xFF08), // BackSpace
            new NsKeyConverter(KeyEvent.VK_TAB, 0xFF09), // Tab
            new NsKeyConverter(KeyEvent.VK_TAB, 0xFE20), // ISO_Left_Tab
            new NsKeyConverter(KeyEvent.VK_CLEAR, 0xFF0B), // Clear
            new NsKeyConverter(KeyEvent.VK_ENTER, 0xFF0D), // Return
            new NsKeyConverter(KeyEvent.VK_SHIFT, 0xFFe1), // Shift_L
            new NsKeyConverter(KeyEvent.VK_SHIFT, 0xFFe2), // Shift_R
            new NsKeyConverter(KeyEvent.VK_CONTROL, 0xFFe3), // Control_L
            new NsKeyConverter(KeyEvent.VK_CONTROL, 0xFFe4), // Control_R
            new NsKeyConverter(KeyEvent.VK_ALT, 0xFFE9), // Alt_L
            new NsKeyConverter(KeyEvent.VK_ALT, 0xFFEA), // Alt_R
            new NsKeyConverter(KeyEvent.VK_META, 0xFFe7), // Meta_L
            new NsKeyConverter(KeyEvent.VK_META, 0xFFe8), // Meta_R
            new NsKeyConverter(KeyEvent.VK_PAUSE, 0xFF13), // Pause
            new NsKeyConverter(KeyEvent.VK_CAPS_LOCK, 0xFFE5), // Caps_Lock
            new NsKeyConverter(KeyEvent.VK_ESCAPE, 0xFF1B), // Escape
            new NsKeyConverter(KeyEvent.VK_SPACE, 0x0020), // 0x20

            new NsKeyConverter(KeyEvent.VK_PAGE_UP, 0xFF55), // Page_Up
            new NsKeyConverter(KeyEvent.VK_PAGE_DOWN, 0xFF56), // Page_Down
            new NsKeyConverter(KeyEvent.VK_END, 0xFF57), // End
            new NsKeyConverter(KeyEvent.VK_HOME, 0xFF50), // Home
            new NsKeyConverter(KeyEvent.VK_LEFT, 0xFF51), // Left
            new NsKeyConverter(KeyEvent.VK_UP, 0xFF52), // Up
            new NsKeyConverter(KeyEvent.VK_RIGHT, 0xFF53), // Right
            new NsKeyConverter(KeyEvent.VK_DOWN, 0xFF54), // Down

            new NsKeyConverter(KeyEvent.VK_PRINTSCREEN, 0xFF61), // Print
            new NsKeyConverter(KeyEvent.VK_INSERT, 0xFF63), // Insert

            new NsKeyConverter(KeyEvent.VK_DELETE, 0xFFFF), // Delete

            new NsKeyConverter(KeyEvent.VK_LEFT, 0xFF96), // KP_Left
            new NsKeyConverter(KeyEvent.VK_RIGHT, 0xFF98), // KP_Right
            new NsKeyConverter(KeyEvent.VK_UP, 0xFF97), // KP_Up
            new NsKeyConverter(KeyEvent.VK_DOWN, 0xFF99), // KP_Down
            new NsKeyConverter(KeyEvent.VK_PAGE_UP, 0xFF9A), // KP_Page_Up
            new NsKeyConverter(KeyEvent.VK_PAGE_DOWN, 0xFF9B), // KP_Page_Down
            new NsKeyConverter(KeyEvent.VK_HOME, 0xFF95), // KP_Home
            new NsKeyConverter(KeyEvent.VK_END, 0xFF9C), // KP_End
            new NsKeyConverter(KeyEvent.VK_INSERT, 0xFF9E), // KP_Insert
            new NsKeyConverter(KeyEvent.VK_DELETE, 0xFF9F), // KP_Delete

            new NsKeyConverter(KeyEvent.VK_MULTIPLY, 0xFFAA), // KP_Multiply
            new NsKeyConverter(KeyEvent.VK_ADD, 0xFFAB), // KP_Add
            new NsKeyConverter(KeyEvent.VK_SEPARATOR, 0xFFAC), // KP_Separator
            new NsKeyConverter(KeyEvent.VK_SUBTRACT, 0xFFAD), // KP_Subtract
            new NsKeyConverter(KeyEvent.VK_DECIMAL, 0xFFAE), // KP_Decimal
            new NsKeyConverter(KeyEvent.VK_DIVIDE, 0xFFAF), // KP_Divide
            new NsKeyConverter(KeyEvent.VK_ENTER, 0xFF8D), // KP_Enter
            new NsKeyConverter(KeyEvent.VK_NUM_LOCK, 0xFF7F), // Num_Lock
            new NsKeyConverter(KeyEvent.VK_SCROLL_LOCK, 0xFF14), // Scroll_Lock

            new NsKeyConverter(KeyEvent.VK_COMMA, KeyEvent.VK_COMMA),
            new NsKeyConverter(KeyEvent.VK_PERIOD, KeyEvent.VK_PERIOD),
            new NsKeyConverter(KeyEvent.VK_SLASH, KeyEvent.VK_SLASH),
            new NsKeyConverter(KeyEvent.VK_BACK_SLASH, KeyEvent.VK_BACK_SLASH),
            new NsKeyConverter(KeyEvent.VK_BACK_QUOTE, '`'),
            new NsKeyConverter(KeyEvent.VK_OPEN_BRACKET, KeyEvent.VK_OPEN_BRACKET),
            new NsKeyConverter(KeyEvent.VK_CLOSE_BRACKET, KeyEvent.VK_CLOSE_BRACKET),
            new NsKeyConverter(KeyEvent.VK_SEMICOLON, ';'),
            new NsKeyConverter(KeyEvent.VK_QUOTE, '\''),
            new NsKeyConverter(KeyEvent.VK_CONTEXT_MENU, 0xFF67), // Menu
            new NsKeyConverter(KeyEvent.VK_SUBTRACT, '-'),
            new NsKeyConverter(KeyEvent.VK_EQUALS, KeyEvent.VK_EQUALS),
            new NsKeyConverter(KeyEvent.VK_QUOTE, '\"'),
            new NsKeyConverter(KeyEvent.VK_OPEN_BRACKET, '{'),
            new NsKeyConverter(KeyEvent.VK_CLOSE_BRACKET, '}'),
            new NsKeyConverter(KeyEvent.VK_BACK_SLASH, '|'),
            new NsKeyConverter(KeyEvent.VK_SEMICOLON, KeyEvent.VK_SEMICOLON),
            new NsKeyConverter(KeyEvent.VK_BACK_QUOTE, '~'),
            new NsKeyConverter(KeyEvent.VK_COMMA, '<'),
            new NsKeyConverter(KeyEvent.VK_PERIOD, '>'),
            new NsKeyConverter(KeyEvent.VK_SLASH, '?'),
            new NsKeyConverter(KeyEvent.VK_1, '!'),
            new NsKeyConverter(KeyEvent.VK_2, '@'),
            new NsKeyConverter(KeyEvent.VK_3, '#'),
            new NsKeyConverter(KeyEvent.VK_4, '$'),
            new NsKeyConverter(KeyEvent.VK_5, '%'),
            new NsKeyConverter(KeyEvent.VK_6, '^'),
            new NsKeyConverter(KeyEvent.VK_7, '&'),
            new NsKeyConverter(KeyEvent.VK_8, '*'),
            new NsKeyConverter(KeyEvent.VK_9, '('),
            new NsKeyConverter(KeyEvent.VK_0, ')'),
            new NsKeyConverter(KeyEvent.VK_SUBTRACT, 0x5f),
            new NsKeyConverter(KeyEvent.VK_EQUALS, '+')
    };

    /**
     * Converts given Java <code>KeyEvent</code> to NS keysym.
     * The key character is mapped first; if it has no mapping,
     * the physical key code is mapped instead.
     * Returns 0 if no match found.
     */
    static long toKeysym(KeyEvent javaKey) {
        // Try to get the mapping for the logical key character
        final Long logicalKey = KeysymTable.lookup(javaKey.getKeyChar());

        // If none, then map the physical key
        return (null == logicalKey)
                ? toPhysicalKeysym(javaKey)
                : logicalKey;
    }

    private static long toPhysicalKeysym(KeyEvent javaKey) {
        // The key code describes the physical key, so the same keysym results whether or not Shift
        // was held.
        int vk = javaKey.getKeyCode();
        int nsKey;

        if (vk >= KeyEvent.VK_A && vk <= KeyEvent.VK_Z) {
            // The keysym equals the key code for letters, which is always the upper-case value;
            // `VK_A` gives 65.
            nsKey = vk;
        } else if (vk >= KeyEvent.VK_0 && vk <= KeyEvent.VK_9) {
            // Digit keys map to their ASCII character; `VK_5` gives '0' + 5 = 53.
            nsKey = '0' + vk - KeyEvent.VK_0;
        } else if (vk >= KeyEvent.VK_NUMPAD0 && vk <= KeyEvent.VK_NUMPAD9) {
            // Number-pad digits count up from 0xFFB0; `VK_NUMPAD3` gives 0xFFB0 + 3 = 0xFFB3.
            nsKey = 0xFFB0 + vk - KeyEvent.VK_NUMPAD0;
        } else {
            // 0 is the result for a key code that is in neither a range nor the table.
            nsKey = 0;
            for (NsKeyConverter c : converters) {
                if (c.vkCode == vk) {
                    nsKey = c.keysym;
                    break;
                }
            }
            // This check runs after the table scan and overrides its result. F1 to F12 map upward
            // from 65470, so VK_F3 gives 65470 + 2 = 65472 (0xFFC0).
            if (vk >= KeyEvent.VK_F1 && vk <= KeyEvent.VK_F12) {
                nsKey = 65470 + vk - KeyEvent.VK_F1;
            }
        }
        return nsKey;
    }

    /**
     * Each modifier sets its own bit, so combinations add up. Shift alone gives 1, and Ctrl plus
     * Alt gives 4 | 8 = 12. Shift, Ctrl and Alt together give 13. Other modifiers such as Meta
     * leave the value unchanged.
     */
    static long toModifierFlags(KeyEvent event) {
        int flags = event.getModifiers();
        long retval = 0;
        // Plain assignment still works as an OR here because `retval` is 0 at this point.
        if ((flags & KeyEvent.SHIFT_MASK) == KeyEvent.SHIFT_MASK) {
            retval = 1;
        }

        if ((flags & KeyEvent.CTRL_MASK) == KeyEvent.CTRL_MASK) {
            retval |= (1L << 2);
        }

        if ((flags & KeyEvent.ALT_MASK) == KeyEvent.ALT_MASK) {
            retval |= (1L << 3);
        }
        return retval;
    }


    /**
     * One row of the `converters` table. The constructor narrows the key code from `long` to
     * `int`, and the second argument is stored as the keysym. Character literals such as '`' widen
     * to their code point when passed in.
     */
    static class NsKeyConverter {
        public int vkCode;
        public int keysym;

        public NsKeyConverter(long vkCode, int UnicodeKeyCode) {
            this.vkCode = (int) vkCode;
            this.keysym = UnicodeKeyCode;
        }
    }

}
