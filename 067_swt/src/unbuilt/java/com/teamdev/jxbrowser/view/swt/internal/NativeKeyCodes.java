/*
 * Converts an SWT key code and key location pair into a KeyCode by looking it up in a hash map
 * that the constructor fills once. Each map key is an SwtKey that compares both ints, so one code
 * can give different results at different locations. For example, SWT.SHIFT gives SHIFT, LSHIFT or
 * RSHIFT depending on its location. toVirtualKeyCode builds a temporary SwtKey for the incoming
 * pair and returns the first element of the matching list. When nothing matches, it returns
 * KEY_CODE_UNSPECIFIED instead. In the shown code the map is written only in the constructor, and
 * toVirtualKeyCode only reads it.
 */
package com.teamdev.jxbrowser.view.swt.internal;

import com.teamdev.jxbrowser.ui.KeyCode;
import org.eclipse.swt.SWT;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import static java.util.Collections.singletonList;

/**
 * Holds one lookup table per instance, so every instance rebuilds the same table in its
 * constructor.
 */
final class NativeKeyCodes {

    private static final int RAW_KEY_DOWN = 7;
    private static final int KEY_DOWN = 8;
    private static final int KEY_UP = 9;
    private static final int CHAR = 10;

    /**
     * Maps each (code, location) pair to a one-element list made by Collections.singletonList,
     * which cannot be modified. Lookups read only index 0, so a longer list would change nothing
     * unless toVirtualKeyCode changes too.
     */
    private final Map<SwtKey, List<KeyCode>> nativeKeyCodes;

    /**
     * Fills the table in a fixed order. If two puts ever used an equal SwtKey, the later one would
     * silently replace the earlier one, so a new entry must not reuse an existing code and
     * location pair unless that is intended. Case variants and location variants are separate
     * keys, and several of them deliberately share one KeyCode.
     */
    NativeKeyCodes() {
        nativeKeyCodes = new HashMap<>();

        // Three keys all map to RETURN: CR and LF with no location, and KEYPAD_CR with the KEYPAD
        // location. KEYPAD_CR with location SWT.NULL has no entry and yields UNSPECIFIED.
        nativeKeyCodes.put(new SwtKey(SWT.CR, SWT.NULL), singletonList(KeyCode.KEY_CODE_RETURN));
        nativeKeyCodes.put(new SwtKey(SWT.LF, SWT.NULL), singletonList(KeyCode.KEY_CODE_RETURN));
        nativeKeyCodes.put(new SwtKey(SWT.KEYPAD_CR, SWT.KEYPAD), singletonList(KeyCode.KEY_CODE_RETURN));

        nativeKeyCodes.put(new SwtKey(SWT.BS, SWT.NULL), singletonList(KeyCode.KEY_CODE_BACK));
        nativeKeyCodes.put(new SwtKey(SWT.TAB, SWT.NULL), singletonList(KeyCode.KEY_CODE_TAB));
        // CANCEL here and CLEAR below are keyed by literal integer codes with no location, not by
        // named SWT constants.
        nativeKeyCodes.put(new SwtKey(3, SWT.NULL), singletonList(KeyCode.KEY_CODE_CANCEL));

        nativeKeyCodes.put(new SwtKey(12, SWT.NULL), singletonList(KeyCode.KEY_CODE_CLEAR));
        // The location separates the generic modifier from its left and right forms. SHIFT with
        // SWT.NULL gives SHIFT, with SWT.LEFT gives LSHIFT, and with SWT.RIGHT gives RSHIFT. SHIFT
        // with any other location, such as KEYPAD, matches nothing and gives UNSPECIFIED. CONTROL
        // and ALT follow the same three-way pattern.
        nativeKeyCodes.put(new SwtKey(SWT.SHIFT, SWT.NULL), singletonList(KeyCode.KEY_CODE_SHIFT));
        nativeKeyCodes.put(new SwtKey(SWT.SHIFT, SWT.LEFT), singletonList(KeyCode.KEY_CODE_LSHIFT));
        nativeKeyCodes.put(new SwtKey(SWT.SHIFT, SWT.RIGHT), singletonList(KeyCode.KEY_CODE_RSHIFT));
        nativeKeyCodes.put(new SwtKey(SWT.CONTROL, SWT.NULL), singletonList(KeyCode.KEY_CODE_CONTROL));
        nativeKeyCodes.put(new SwtKey(SWT.CONTROL, SWT.LEFT), singletonList(KeyCode.KEY_CODE_LCONTROL));
        nativeKeyCodes.put(new SwtKey(SWT.CONTROL, SWT.RIGHT), singletonList(KeyCode.KEY_CODE_RCONTROL));
        // ALT in all three of its locations maps to the MENU family of KeyCodes: MENU, LMENU and
        // RMENU.
        nativeKeyCodes.put(new SwtKey(SWT.ALT, SWT.NULL), singletonList(KeyCode.KEY_CODE_MENU));
        nativeKeyCodes.put(new SwtKey(SWT.ALT, SWT.LEFT), singletonList(KeyCode.KEY_CODE_LMENU));
        nativeKeyCodes.put(new SwtKey(SWT.ALT, SWT.RIGHT), singletonList(KeyCode.KEY_CODE_RMENU));
        nativeKeyCodes.put(new SwtKey(SWT.PAUSE, SWT.NULL), singletonList(KeyCode.KEY_CODE_PAUSE));
        nativeKeyCodes.put(new SwtKey(SWT.CAPS_LOCK, SWT.NULL), singletonList(KeyCode.KEY_CODE_CAPITAL));
        nativeKeyCodes.put(new SwtKey(SWT.ESC, SWT.NULL), singletonList(KeyCode.KEY_CODE_ESCAPE));
        // Printable keys are keyed by their char value widened to int. Here ' ' becomes 32 with no
        // location.
        nativeKeyCodes.put(new SwtKey(' ', SWT.NULL), singletonList(KeyCode.KEY_CODE_SPACE));

        nativeKeyCodes.put(new SwtKey(SWT.PAGE_UP, SWT.NULL), singletonList(KeyCode.KEY_CODE_PRIOR));
        nativeKeyCodes.put(new SwtKey(SWT.PAGE_DOWN, SWT.NULL), singletonList(KeyCode.KEY_CODE_NEXT));
        nativeKeyCodes.put(new SwtKey(SWT.END, SWT.NULL), singletonList(KeyCode.KEY_CODE_END));
        nativeKeyCodes.put(new SwtKey(SWT.HOME, SWT.NULL), singletonList(KeyCode.KEY_CODE_HOME));
        nativeKeyCodes.put(new SwtKey(SWT.ARROW_LEFT, SWT.NULL), singletonList(KeyCode.KEY_CODE_LEFT));
        nativeKeyCodes.put(new SwtKey(SWT.ARROW_UP, SWT.NULL), singletonList(KeyCode.KEY_CODE_UP));
        nativeKeyCodes.put(new SwtKey(SWT.ARROW_RIGHT, SWT.NULL), singletonList(KeyCode.KEY_CODE_RIGHT));
        nativeKeyCodes.put(new SwtKey(SWT.ARROW_DOWN, SWT.NULL), singletonList(KeyCode.KEY_CODE_DOWN));
        nativeKeyCodes.put(new SwtKey(',', SWT.NULL), singletonList(KeyCode.KEY_CODE_OEM_COMMA));
        // These keypad operators are registered only with the KEYPAD location. The same constant
        // arriving with SWT.NULL is not found and yields UNSPECIFIED.
        nativeKeyCodes.put(new SwtKey(SWT.KEYPAD_SUBTRACT, SWT.KEYPAD), singletonList(KeyCode.KEY_CODE_OEM_MINUS));
        nativeKeyCodes.put(new SwtKey(SWT.KEYPAD_DECIMAL, SWT.KEYPAD), singletonList(KeyCode.KEY_CODE_OEM_PERIOD));
        nativeKeyCodes.put(new SwtKey(SWT.KEYPAD_DIVIDE, SWT.KEYPAD), singletonList(KeyCode.KEY_CODE_OEM_2));
        nativeKeyCodes.put(new SwtKey(SWT.KEYPAD_MULTIPLY, SWT.KEYPAD), singletonList(KeyCode.KEY_CODE_MULTIPLY));
        nativeKeyCodes.put(new SwtKey(SWT.KEYPAD_ADD, SWT.KEYPAD), singletonList(KeyCode.KEY_CODE_ADD));

        // Main-row digits are keyed by character code with no location. For example, '5' is 53,
        // which gives KEY_CODE_5.
        nativeKeyCodes.put(new SwtKey('0', SWT.NULL), singletonList(KeyCode.KEY_CODE_0));
        nativeKeyCodes.put(new SwtKey('1', SWT.NULL), singletonList(KeyCode.KEY_CODE_1));
        nativeKeyCodes.put(new SwtKey('2', SWT.NULL), singletonList(KeyCode.KEY_CODE_2));
        nativeKeyCodes.put(new SwtKey('3', SWT.NULL), singletonList(KeyCode.KEY_CODE_3));
        nativeKeyCodes.put(new SwtKey('4', SWT.NULL), singletonList(KeyCode.KEY_CODE_4));
        nativeKeyCodes.put(new SwtKey('5', SWT.NULL), singletonList(KeyCode.KEY_CODE_5));
        nativeKeyCodes.put(new SwtKey('6', SWT.NULL), singletonList(KeyCode.KEY_CODE_6));
        nativeKeyCodes.put(new SwtKey('7', SWT.NULL), singletonList(KeyCode.KEY_CODE_7));
        nativeKeyCodes.put(new SwtKey('8', SWT.NULL), singletonList(KeyCode.KEY_CODE_8));
        nativeKeyCodes.put(new SwtKey('9', SWT.NULL), singletonList(KeyCode.KEY_CODE_9));

        // Keypad digits need both the KEYPAD_n constant and the KEYPAD location to reach the
        // NUMPADn codes.
        nativeKeyCodes.put(new SwtKey(SWT.KEYPAD_0, SWT.KEYPAD), singletonList(KeyCode.KEY_CODE_NUMPAD0));
        nativeKeyCodes.put(new SwtKey(SWT.KEYPAD_1, SWT.KEYPAD), singletonList(KeyCode.KEY_CODE_NUMPAD1));
        nativeKeyCodes.put(new SwtKey(SWT.KEYPAD_2, SWT.KEYPAD), singletonList(KeyCode.KEY_CODE_NUMPAD2));
        nativeKeyCodes.put(new SwtKey(SWT.KEYPAD_3, SWT.KEYPAD), singletonList(KeyCode.KEY_CODE_NUMPAD3));
        nativeKeyCodes.put(new SwtKey(SWT.KEYPAD_4, SWT.KEYPAD), singletonList(KeyCode.KEY_CODE_NUMPAD4));
        nativeKeyCodes.put(new SwtKey(SWT.KEYPAD_5, SWT.KEYPAD), singletonList(KeyCode.KEY_CODE_NUMPAD5));
        nativeKeyCodes.put(new SwtKey(SWT.KEYPAD_6, SWT.KEYPAD), singletonList(KeyCode.KEY_CODE_NUMPAD6));
        nativeKeyCodes.put(new SwtKey(SWT.KEYPAD_7, SWT.KEYPAD), singletonList(KeyCode.KEY_CODE_NUMPAD7));
        nativeKeyCodes.put(new SwtKey(SWT.KEYPAD_8, SWT.KEYPAD), singletonList(KeyCode.KEY_CODE_NUMPAD8));
        nativeKeyCodes.put(new SwtKey(SWT.KEYPAD_9, SWT.KEYPAD), singletonList(KeyCode.KEY_CODE_NUMPAD9));

        // Lower-case letters map to the letter KeyCodes. For example, 'q' (113) gives KEY_CODE_Q.
        nativeKeyCodes.put(new SwtKey('a', SWT.NULL), singletonList(KeyCode.KEY_CODE_A));
        nativeKeyCodes.put(new SwtKey('b', SWT.NULL), singletonList(KeyCode.KEY_CODE_B));
        nativeKeyCodes.put(new SwtKey('c', SWT.NULL), singletonList(KeyCode.KEY_CODE_C));
        nativeKeyCodes.put(new SwtKey('d', SWT.NULL), singletonList(KeyCode.KEY_CODE_D));
        nativeKeyCodes.put(new SwtKey('e', SWT.NULL), singletonList(KeyCode.KEY_CODE_E));
        nativeKeyCodes.put(new SwtKey('f', SWT.NULL), singletonList(KeyCode.KEY_CODE_F));
        nativeKeyCodes.put(new SwtKey('g', SWT.NULL), singletonList(KeyCode.KEY_CODE_G));
        nativeKeyCodes.put(new SwtKey('h', SWT.NULL), singletonList(KeyCode.KEY_CODE_H));
        nativeKeyCodes.put(new SwtKey('i', SWT.NULL), singletonList(KeyCode.KEY_CODE_I));
        nativeKeyCodes.put(new SwtKey('j', SWT.NULL), singletonList(KeyCode.KEY_CODE_J));
        nativeKeyCodes.put(new SwtKey('k', SWT.NULL), singletonList(KeyCode.KEY_CODE_K));
        nativeKeyCodes.put(new SwtKey('l', SWT.NULL), singletonList(KeyCode.KEY_CODE_L));
        nativeKeyCodes.put(new SwtKey('m', SWT.NULL), singletonList(KeyCode.KEY_CODE_M));
        nativeKeyCodes.put(new SwtKey('n', SWT.NULL), singletonList(KeyCode.KEY_CODE_N));
        nativeKeyCodes.put(new SwtKey('o', SWT.NULL), singletonList(KeyCode.KEY_CODE_O));
        nativeKeyCodes.put(new SwtKey('p', SWT.NULL), singletonList(KeyCode.KEY_CODE_P));
        nativeKeyCodes.put(new SwtKey('q', SWT.NULL), singletonList(KeyCode.KEY_CODE_Q));
        nativeKeyCodes.put(new SwtKey('r', SWT.NULL), singletonList(KeyCode.KEY_CODE_R));
        nativeKeyCodes.put(new SwtKey('s', SWT.NULL), singletonList(KeyCode.KEY_CODE_S));
        nativeKeyCodes.put(new SwtKey('t', SWT.NULL), singletonList(KeyCode.KEY_CODE_T));
        nativeKeyCodes.put(new SwtKey('u', SWT.NULL), singletonList(KeyCode.KEY_CODE_U));
        nativeKeyCodes.put(new SwtKey('v', SWT.NULL), singletonList(KeyCode.KEY_CODE_V));
        nativeKeyCodes.put(new SwtKey('w', SWT.NULL), singletonList(KeyCode.KEY_CODE_W));
        nativeKeyCodes.put(new SwtKey('x', SWT.NULL), singletonList(KeyCode.KEY_CODE_X));
        nativeKeyCodes.put(new SwtKey('y', SWT.NULL), singletonList(KeyCode.KEY_CODE_Y));
        nativeKeyCodes.put(new SwtKey('z', SWT.NULL), singletonList(KeyCode.KEY_CODE_Z));

        // Upper-case letters map to the same KeyCodes as lower case, so the result does not depend
        // on Shift or Caps Lock. For example, 'Q' (81) and 'q' (113) both give KEY_CODE_Q.
        nativeKeyCodes.put(new SwtKey('A', SWT.NULL), singletonList(KeyCode.KEY_CODE_A));
        nativeKeyCodes.put(new SwtKey('B', SWT.NULL), singletonList(KeyCode.KEY_CODE_B));
        nativeKeyCodes.put(new SwtKey('C', SWT.NULL), singletonList(KeyCode.KEY_CODE_C));
        nativeKeyCodes.put(new SwtKey('D', SWT.NULL), singletonList(KeyCode.KEY_CODE_D));
        nativeKeyCodes.put(new SwtKey('E', SWT.NULL), singletonList(KeyCode.KEY_CODE_E));
        nativeKeyCodes.put(new SwtKey('F', SWT.NULL), singletonList(KeyCode.KEY_CODE_F));
        nativeKeyCodes.put(new SwtKey('G', SWT.NULL), singletonList(KeyCode.KEY_CODE_G));
        nativeKeyCodes.put(new SwtKey('H', SWT.NULL), singletonList(KeyCode.KEY_CODE_H));
        nativeKeyCodes.put(new SwtKey('I', SWT.NULL), singletonList(KeyCode.KEY_CODE_I));
        nativeKeyCodes.put(new SwtKey('J', SWT.NULL), singletonList(KeyCode.KEY_CODE_J));
        nativeKeyCodes.put(new SwtKey('K', SWT.NULL), singletonList(KeyCode.KEY_CODE_K));
        nativeKeyCodes.put(new SwtKey('L', SWT.NULL), singletonList(KeyCode.KEY_CODE_L));
        nativeKeyCodes.put(new SwtKey('M', SWT.NULL), singletonList(KeyCode.KEY_CODE_M));
        nativeKeyCodes.put(new SwtKey('N', SWT.NULL), singletonList(KeyCode.KEY_CODE_N));
        nativeKeyCodes.put(new SwtKey('O', SWT.NULL), singletonList(KeyCode.KEY_CODE_O));
        nativeKeyCodes.put(new SwtKey('P', SWT.NULL), singletonList(KeyCode.KEY_CODE_P));
        nativeKeyCodes.put(new SwtKey('Q', SWT.NULL), singletonList(KeyCode.KEY_CODE_Q));
        nativeKeyCodes.put(new SwtKey('R', SWT.NULL), singletonList(KeyCode.KEY_CODE_R));
        nativeKeyCodes.put(new SwtKey('S', SWT.NULL), singletonList(KeyCode.KEY_CODE_S));
        nativeKeyCodes.put(new SwtKey('T', SWT.NULL), singletonList(KeyCode.KEY_CODE_T));
        nativeKeyCodes.put(new SwtKey('U', SWT.NULL), singletonList(KeyCode.KEY_CODE_U));
        nativeKeyCodes.put(new SwtKey('V', SWT.NULL), singletonList(KeyCode.KEY_CODE_V));
        nativeKeyCodes.put(new SwtKey('W', SWT.NULL), singletonList(KeyCode.KEY_CODE_W));
        nativeKeyCodes.put(new SwtKey('X', SWT.NULL), singletonList(KeyCode.KEY_CODE_X));
        nativeKeyCodes.put(new SwtKey('Y', SWT.NULL), singletonList(KeyCode.KEY_CODE_Y));
        nativeKeyCodes.put(new SwtKey('Z', SWT.NULL), singletonList(KeyCode.KEY_CODE_Z));

        // The main-keyboard '-', '.' and '/' map to SUBTRACT, DECIMAL and DIVIDE. Their
        // KEYPAD-location counterparts above map to OEM_MINUS, OEM_PERIOD and OEM_2, so the
        // location decides which code is returned.
        nativeKeyCodes.put(new SwtKey('-', SWT.NULL), singletonList(KeyCode.KEY_CODE_SUBTRACT));
        nativeKeyCodes.put(new SwtKey('.', SWT.NULL), singletonList(KeyCode.KEY_CODE_DECIMAL));
        nativeKeyCodes.put(new SwtKey('/', SWT.NULL), singletonList(KeyCode.KEY_CODE_DIVIDE));
        nativeKeyCodes.put(new SwtKey(SWT.DEL, SWT.NULL), singletonList(KeyCode.KEY_CODE_DELETE));
        nativeKeyCodes.put(new SwtKey(SWT.NUM_LOCK, SWT.NULL), singletonList(KeyCode.KEY_CODE_NUMLOCK));
        nativeKeyCodes.put(new SwtKey(SWT.SCROLL_LOCK, SWT.NULL), singletonList(KeyCode.KEY_CODE_SCROLL));

        // Function keys F1 to F20 use SWT's named constants with no location.
        nativeKeyCodes.put(new SwtKey(SWT.F1, SWT.NULL), singletonList(KeyCode.KEY_CODE_F1));
        nativeKeyCodes.put(new SwtKey(SWT.F2, SWT.NULL), singletonList(KeyCode.KEY_CODE_F2));
        nativeKeyCodes.put(new SwtKey(SWT.F3, SWT.NULL), singletonList(KeyCode.KEY_CODE_F3));
        nativeKeyCodes.put(new SwtKey(SWT.F4, SWT.NULL), singletonList(KeyCode.KEY_CODE_F4));
        nativeKeyCodes.put(new SwtKey(SWT.F5, SWT.NULL), singletonList(KeyCode.KEY_CODE_F5));
        nativeKeyCodes.put(new SwtKey(SWT.F6, SWT.NULL), singletonList(KeyCode.KEY_CODE_F6));
        nativeKeyCodes.put(new SwtKey(SWT.F7, SWT.NULL), singletonList(KeyCode.KEY_CODE_F7));
        nativeKeyCodes.put(new SwtKey(SWT.F8, SWT.NULL), singletonList(KeyCode.KEY_CODE_F8));
        nativeKeyCodes.put(new SwtKey(SWT.F9, SWT.NULL), singletonList(KeyCode.KEY_CODE_F9));
        nativeKeyCodes.put(new SwtKey(SWT.F10, SWT.NULL), singletonList(KeyCode.KEY_CODE_F10));
        nativeKeyCodes.put(new SwtKey(SWT.F11, SWT.NULL), singletonList(KeyCode.KEY_CODE_F11));
        nativeKeyCodes.put(new SwtKey(SWT.F12, SWT.NULL), singletonList(KeyCode.KEY_CODE_F12));
        nativeKeyCodes.put(new SwtKey(SWT.F13, SWT.NULL), singletonList(KeyCode.KEY_CODE_F13));
        nativeKeyCodes.put(new SwtKey(SWT.F14, SWT.NULL), singletonList(KeyCode.KEY_CODE_F14));
        nativeKeyCodes.put(new SwtKey(SWT.F15, SWT.NULL), singletonList(KeyCode.KEY_CODE_F15));
        nativeKeyCodes.put(new SwtKey(SWT.F16, SWT.NULL), singletonList(KeyCode.KEY_CODE_F16));
        nativeKeyCodes.put(new SwtKey(SWT.F17, SWT.NULL), singletonList(KeyCode.KEY_CODE_F17));
        nativeKeyCodes.put(new SwtKey(SWT.F18, SWT.NULL), singletonList(KeyCode.KEY_CODE_F18));
        nativeKeyCodes.put(new SwtKey(SWT.F19, SWT.NULL), singletonList(KeyCode.KEY_CODE_F19));
        nativeKeyCodes.put(new SwtKey(SWT.F20, SWT.NULL), singletonList(KeyCode.KEY_CODE_F20));
        // F21 to F24 are keyed by literal integer codes, each with no location. A different code
        // reaching toVirtualKeyCode for these keys would yield UNSPECIFIED.
        nativeKeyCodes.put(new SwtKey(16777246, SWT.NULL), singletonList(KeyCode.KEY_CODE_F21));
        nativeKeyCodes.put(new SwtKey(16777247, SWT.NULL), singletonList(KeyCode.KEY_CODE_F22));
        nativeKeyCodes.put(new SwtKey(16777248, SWT.NULL), singletonList(KeyCode.KEY_CODE_F23));
        nativeKeyCodes.put(new SwtKey(16777249, SWT.NULL), singletonList(KeyCode.KEY_CODE_F24));

        // PRINT_SCREEN, INSERT and HELP map to SNAPSHOT, INSERT and HELP, each with no location.
        nativeKeyCodes.put(new SwtKey(SWT.PRINT_SCREEN, SWT.NULL), singletonList(KeyCode.KEY_CODE_SNAPSHOT));
        nativeKeyCodes.put(new SwtKey(SWT.INSERT, SWT.NULL), singletonList(KeyCode.KEY_CODE_INSERT));
        nativeKeyCodes.put(new SwtKey(SWT.HELP, SWT.NULL), singletonList(KeyCode.KEY_CODE_HELP));

        nativeKeyCodes.put(new SwtKey('`', SWT.NULL), singletonList(KeyCode.KEY_CODE_OEM_3));

        nativeKeyCodes.put(new SwtKey('\'', SWT.NULL), singletonList(KeyCode.KEY_CODE_OEM_7));

        // The arrow keys are also registered with the KEYPAD location, so an arrow gives the same
        // direction code from either location. Other locations still give UNSPECIFIED.
        nativeKeyCodes.put(new SwtKey(SWT.ARROW_UP, SWT.KEYPAD), singletonList(KeyCode.KEY_CODE_UP));
        nativeKeyCodes.put(new SwtKey(SWT.ARROW_DOWN, SWT.KEYPAD), singletonList(KeyCode.KEY_CODE_DOWN));
        nativeKeyCodes.put(new SwtKey(SWT.ARROW_LEFT, SWT.KEYPAD), singletonList(KeyCode.KEY_CODE_LEFT));
        nativeKeyCodes.put(new SwtKey(SWT.ARROW_RIGHT, SWT.KEYPAD), singletonList(KeyCode.KEY_CODE_RIGHT));

        // '@' maps to KEY_CODE_ATTN and ';' maps to OEM_1, each keyed by character value with no
        // location.
        nativeKeyCodes.put(new SwtKey('@', SWT.NULL), singletonList(KeyCode.KEY_CODE_ATTN));
        nativeKeyCodes.put(new SwtKey(';', SWT.NULL), singletonList(KeyCode.KEY_CODE_OEM_1));

        // Bracket, backslash and '=' map to OEM codes by character value. '\\' and '\'' are Java
        // escapes for the single characters backslash and apostrophe.
        nativeKeyCodes.put(new SwtKey('[', SWT.NULL), singletonList(KeyCode.KEY_CODE_OEM_4));
        nativeKeyCodes.put(new SwtKey('\\', SWT.NULL), singletonList(KeyCode.KEY_CODE_OEM_5));
        nativeKeyCodes.put(new SwtKey(']', SWT.NULL), singletonList(KeyCode.KEY_CODE_OEM_6));
        nativeKeyCodes.put(new SwtKey('=', SWT.NULL), singletonList(KeyCode.KEY_CODE_OEM_PLUS));
    }


    /**
     * Builds a transient SwtKey from the pair and relies on SwtKey's equals and hashCode to find
     * the stored entry. The caller's location must match exactly: (SWT.F5, SWT.NULL) gives
     * KEY_CODE_F5, but (SWT.F5, SWT.KEYPAD) gives KEY_CODE_UNSPECIFIED. Every stored list has one
     * non-null element, so the shown table never makes this method return null. containsKey and
     * get perform two hash lookups of the same key.
     */
    KeyCode toVirtualKeyCode(int keyCode, int keyLocation) {
        SwtKey swtKey = new SwtKey(keyCode, keyLocation);
        if (nativeKeyCodes.containsKey(swtKey)) {
            return nativeKeyCodes.get(swtKey).get(0);
        }
        return KeyCode.KEY_CODE_UNSPECIFIED;
    }

    /**
     * An immutable pair of ints used as a hash map key. Because the class is an inner (non-static)
     * class, each instance also holds a reference to its enclosing NativeKeyCodes.
     */
    class SwtKey {

        /**
         * Both fields are final and fixed at construction, so a key's hash never changes while it
         * sits in the map.
         */
        private final int keyCode;
        private final int keyLocation;

        SwtKey(int keyCode, int keyLocation) {
            this.keyCode = keyCode;
            this.keyLocation = keyLocation;
        }

        /**
         * Two keys are equal only when both the code and the location match. The instanceof check
         * returns false for null and for any unrelated type.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof SwtKey)) {
                return false;
            }
            SwtKey swtKey = (SwtKey) o;
            // Comparing the location as well as the code is what lets SHIFT with LEFT and SHIFT
            // with RIGHT occupy separate entries.
            return keyCode == swtKey.keyCode &&
                    keyLocation == swtKey.keyLocation;
        }

        /**
         * Derives the hash from the same two fields that equals compares, so equal keys always
         * hash alike, which HashMap requires. Objects.hash boxes both ints into a varargs array on
         * each call.
         */
        @Override
        public int hashCode() {
            return Objects.hash(keyCode, keyLocation);
        }
    }
}
