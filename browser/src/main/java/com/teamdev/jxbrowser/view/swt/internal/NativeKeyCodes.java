package com.teamdev.jxbrowser.view.swt.internal;

import com.teamdev.jxbrowser.ui.KeyCode;
import org.eclipse.swt.SWT;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * A helper class that maps an SWT key code to a key code defined by the native API. Some keys require
 * not only a key code but also a key location to be mapped. The class provides a method
 * {@link #toKeyCode(int, int)} which allows an accurate mapping of the SWT keys to the {@link KeyCode} enumeration.
 */
final class NativeKeyCodes {

    /**
     * Keys are SwtKey pairs of code and location. Values are never null, since every put in the
     * constructor passes a KeyCode constant.
     */
    private final Map<SwtKey, KeyCode> swtKeyCodeMap;

    /**
     * A constructor which initializes known keys combinations of an SWT key code and a key location.
     */
    NativeKeyCodes() {
        // Every put keys on the pair of code and location, so a later put with an equal pair
        // replaces the earlier value. Entries made with the one-argument SwtKey.of get location 0
        // and are looked up as such.
        Map<SwtKey, KeyCode> mutableSwtKeyCodeMap = new HashMap<>();
        mutableSwtKeyCodeMap.put(SwtKey.of(SWT.CR), KeyCode.KEY_CODE_RETURN);
        mutableSwtKeyCodeMap.put(SwtKey.of(SWT.LF), KeyCode.KEY_CODE_RETURN);
        // The keypad entries require SWT.KEYPAD as the location. A KEYPAD_CR event reported with
        // location 0 finds no entry.
        mutableSwtKeyCodeMap.put(SwtKey.of(SWT.KEYPAD_CR, SWT.KEYPAD), KeyCode.KEY_CODE_RETURN);
        mutableSwtKeyCodeMap.put(SwtKey.of(SWT.BS), KeyCode.KEY_CODE_BACK);
        mutableSwtKeyCodeMap.put(SwtKey.of(SWT.TAB), KeyCode.KEY_CODE_TAB);
        mutableSwtKeyCodeMap.put(SwtKey.of(3), KeyCode.KEY_CODE_CANCEL);
        mutableSwtKeyCodeMap.put(SwtKey.of(12), KeyCode.KEY_CODE_CLEAR);
        mutableSwtKeyCodeMap.put(SwtKey.of(SWT.SHIFT), KeyCode.KEY_CODE_SHIFT);
        // The generic SHIFT entry and the LEFT and RIGHT entries are separate keys. Removing one
        // of them changes the result for that exact location only, not for the others.
        mutableSwtKeyCodeMap.put(SwtKey.of(SWT.SHIFT, SWT.LEFT), KeyCode.KEY_CODE_LSHIFT);
        mutableSwtKeyCodeMap.put(SwtKey.of(SWT.SHIFT, SWT.RIGHT), KeyCode.KEY_CODE_RSHIFT);
        mutableSwtKeyCodeMap.put(SwtKey.of(SWT.CTRL), KeyCode.KEY_CODE_CONTROL);
        // SWT.CONTROL and SWT.CTRL are the same SWT constant, so this entry pairs with the CTRL
        // entries around it.
        mutableSwtKeyCodeMap.put(SwtKey.of(SWT.CONTROL, SWT.LEFT), KeyCode.KEY_CODE_LCONTROL);
        mutableSwtKeyCodeMap.put(SwtKey.of(SWT.CTRL, SWT.RIGHT), KeyCode.KEY_CODE_RCONTROL);
        mutableSwtKeyCodeMap.put(SwtKey.of(SWT.ALT), KeyCode.KEY_CODE_MENU);
        mutableSwtKeyCodeMap.put(SwtKey.of(SWT.ALT, SWT.LEFT), KeyCode.KEY_CODE_LMENU);
        mutableSwtKeyCodeMap.put(SwtKey.of(SWT.ALT, SWT.RIGHT), KeyCode.KEY_CODE_RMENU);
        mutableSwtKeyCodeMap.put(SwtKey.of(SWT.PAUSE), KeyCode.KEY_CODE_PAUSE);
        mutableSwtKeyCodeMap.put(SwtKey.of(SWT.CAPS_LOCK), KeyCode.KEY_CODE_CAPITAL);
        mutableSwtKeyCodeMap.put(SwtKey.of(SWT.ESC), KeyCode.KEY_CODE_ESCAPE);
        mutableSwtKeyCodeMap.put(SwtKey.of(SWT.SPACE), KeyCode.KEY_CODE_SPACE);
        mutableSwtKeyCodeMap.put(SwtKey.of(SWT.PAGE_UP), KeyCode.KEY_CODE_PRIOR);
        mutableSwtKeyCodeMap.put(SwtKey.of(SWT.PAGE_DOWN), KeyCode.KEY_CODE_NEXT);
        mutableSwtKeyCodeMap.put(SwtKey.of(SWT.END), KeyCode.KEY_CODE_END);
        mutableSwtKeyCodeMap.put(SwtKey.of(SWT.HOME), KeyCode.KEY_CODE_HOME);
        mutableSwtKeyCodeMap.put(SwtKey.of(SWT.ARROW_LEFT), KeyCode.KEY_CODE_LEFT);
        mutableSwtKeyCodeMap.put(SwtKey.of(SWT.ARROW_UP), KeyCode.KEY_CODE_UP);
        mutableSwtKeyCodeMap.put(SwtKey.of(SWT.ARROW_RIGHT), KeyCode.KEY_CODE_RIGHT);
        mutableSwtKeyCodeMap.put(SwtKey.of(SWT.ARROW_DOWN), KeyCode.KEY_CODE_DOWN);
        // Character keys are registered by their char value cast to int. The incoming SWT key code
        // must equal that value for a match.
        mutableSwtKeyCodeMap.put(SwtKey.of((int) ','), KeyCode.KEY_CODE_OEM_COMMA);
        mutableSwtKeyCodeMap.put(SwtKey.of(SWT.KEYPAD_SUBTRACT, SWT.KEYPAD), KeyCode.KEY_CODE_OEM_MINUS);
        mutableSwtKeyCodeMap.put(SwtKey.of(SWT.KEYPAD_DECIMAL, SWT.KEYPAD), KeyCode.KEY_CODE_OEM_PERIOD);
        mutableSwtKeyCodeMap.put(SwtKey.of(SWT.KEYPAD_DIVIDE, SWT.KEYPAD), KeyCode.KEY_CODE_OEM_2);
        mutableSwtKeyCodeMap.put(SwtKey.of(SWT.KEYPAD_MULTIPLY, SWT.KEYPAD), KeyCode.KEY_CODE_MULTIPLY);
        mutableSwtKeyCodeMap.put(SwtKey.of(SWT.KEYPAD_ADD, SWT.KEYPAD), KeyCode.KEY_CODE_ADD);
        mutableSwtKeyCodeMap.put(SwtKey.of((int) '0'), KeyCode.KEY_CODE_0);
        mutableSwtKeyCodeMap.put(SwtKey.of((int) '1'), KeyCode.KEY_CODE_1);
        mutableSwtKeyCodeMap.put(SwtKey.of((int) '2'), KeyCode.KEY_CODE_2);
        mutableSwtKeyCodeMap.put(SwtKey.of((int) '3'), KeyCode.KEY_CODE_3);
        mutableSwtKeyCodeMap.put(SwtKey.of((int) '4'), KeyCode.KEY_CODE_4);
        mutableSwtKeyCodeMap.put(SwtKey.of((int) '5'), KeyCode.KEY_CODE_5);
        mutableSwtKeyCodeMap.put(SwtKey.of((int) '6'), KeyCode.KEY_CODE_6);
        mutableSwtKeyCodeMap.put(SwtKey.of((int) '7'), KeyCode.KEY_CODE_7);
        mutableSwtKeyCodeMap.put(SwtKey.of((int) '8'), KeyCode.KEY_CODE_8);
        mutableSwtKeyCodeMap.put(SwtKey.of((int) '9'), KeyCode.KEY_CODE_9);
        mutableSwtKeyCodeMap.put(SwtKey.of(SWT.KEYPAD_0, SWT.KEYPAD), KeyCode.KEY_CODE_NUMPAD0);
        mutableSwtKeyCodeMap.put(SwtKey.of(SWT.KEYPAD_1, SWT.KEYPAD), KeyCode.KEY_CODE_NUMPAD1);
        mutableSwtKeyCodeMap.put(SwtKey.of(SWT.KEYPAD_2, SWT.KEYPAD), KeyCode.KEY_CODE_NUMPAD2);
        mutableSwtKeyCodeMap.put(SwtKey.of(SWT.KEYPAD_3, SWT.KEYPAD), KeyCode.KEY_CODE_NUMPAD3);
        mutableSwtKeyCodeMap.put(SwtKey.of(SWT.KEYPAD_4, SWT.KEYPAD), KeyCode.KEY_CODE_NUMPAD4);
        mutableSwtKeyCodeMap.put(SwtKey.of(SWT.KEYPAD_5, SWT.KEYPAD), KeyCode.KEY_CODE_NUMPAD5);
        mutableSwtKeyCodeMap.put(SwtKey.of(SWT.KEYPAD_6, SWT.KEYPAD), KeyCode.KEY_CODE_NUMPAD6);
        mutableSwtKeyCodeMap.put(SwtKey.of(SWT.KEYPAD_7, SWT.KEYPAD), KeyCode.KEY_CODE_NUMPAD7);
        mutableSwtKeyCodeMap.put(SwtKey.of(SWT.KEYPAD_8, SWT.KEYPAD), KeyCode.KEY_CODE_NUMPAD8);
        mutableSwtKeyCodeMap.put(SwtKey.of(SWT.KEYPAD_9, SWT.KEYPAD), KeyCode.KEY_CODE_NUMPAD9);
        mutableSwtKeyCodeMap.put(SwtKey.of((int) 'a'), KeyCode.KEY_CODE_A);
        mutableSwtKeyCodeMap.put(SwtKey.of((int) 'b'), KeyCode.KEY_CODE_B);
        mutableSwtKeyCodeMap.put(SwtKey.of((int) 'c'), KeyCode.KEY_CODE_C);
        mutableSwtKeyCodeMap.put(SwtKey.of((int) 'd'), KeyCode.KEY_CODE_D);
        mutableSwtKeyCodeMap.put(SwtKey.of((int) 'e'), KeyCode.KEY_CODE_E);
        mutableSwtKeyCodeMap.put(SwtKey.of((int) 'f'), KeyCode.KEY_CODE_F);
        mutableSwtKeyCodeMap.put(SwtKey.of((int) 'g'), KeyCode.KEY_CODE_G);
        mutableSwtKeyCodeMap.put(SwtKey.of((int) 'h'), KeyCode.KEY_CODE_H);
        mutableSwtKeyCodeMap.put(SwtKey.of((int) 'i'), KeyCode.KEY_CODE_I);
        mutableSwtKeyCodeMap.put(SwtKey.of((int) 'j'), KeyCode.KEY_CODE_J);
        mutableSwtKeyCodeMap.put(SwtKey.of((int) 'k'), KeyCode.KEY_CODE_K);
        mutableSwtKeyCodeMap.put(SwtKey.of((int) 'l'), KeyCode.KEY_CODE_L);
        mutableSwtKeyCodeMap.put(SwtKey.of((int) 'm'), KeyCode.KEY_CODE_M);
        mutableSwtKeyCodeMap.put(SwtKey.of((int) 'n'), KeyCode.KEY_CODE_N);
        mutableSwtKeyCodeMap.put(SwtKey.of((int) 'o'), KeyCode.KEY_CODE_O);
        mutableSwtKeyCodeMap.put(SwtKey.of((int) 'p'), KeyCode.KEY_CODE_P);
        mutableSwtKeyCodeMap.put(SwtKey.of((int) 'q'), KeyCode.KEY_CODE_Q);
        mutableSwtKeyCodeMap.put(SwtKey.of((int) 'r'), KeyCode.KEY_CODE_R);
        mutableSwtKeyCodeMap.put(SwtKey.of((int) 's'), KeyCode.KEY_CODE_S);
        mutableSwtKeyCodeMap.put(SwtKey.of((int) 't'), KeyCode.KEY_CODE_T);
        mutableSwtKeyCodeMap.put(SwtKey.of((int) 'u'), KeyCode.KEY_CODE_U);
        mutableSwtKeyCodeMap.put(SwtKey.of((int) 'v'), KeyCode.KEY_CODE_V);
        mutableSwtKeyCodeMap.put(SwtKey.of((int) 'w'), KeyCode.KEY_CODE_W);
        mutableSwtKeyCodeMap.put(SwtKey.of((int) 'x'), KeyCode.KEY_CODE_X);
        mutableSwtKeyCodeMap.put(SwtKey.of((int) 'y'), KeyCode.KEY_CODE_Y);
        mutableSwtKeyCodeMap.put(SwtKey.of((int) 'z'), KeyCode.KEY_CODE_Z);
        // Upper-case letters map to the same key codes as the lower-case entries. A letter
        // therefore resolves identically whether or not SWT reports it shifted.
        mutableSwtKeyCodeMap.put(SwtKey.of((int) 'A'), KeyCode.KEY_CODE_A);
        mutableSwtKeyCodeMap.put(SwtKey.of((int) 'B'), KeyCode.KEY_CODE_B);
        mutableSwtKeyCodeMap.put(SwtKey.of((int) 'C'), KeyCode.KEY_CODE_C);
        mutableSwtKeyCodeMap.put(SwtKey.of((int) 'D'), KeyCode.KEY_CODE_D);
        mutableSwtKeyCodeMap.put(SwtKey.of((int) 'E'), KeyCode.KEY_CODE_E);
        mutableSwtKeyCodeMap.put(SwtKey.of((int) 'F'), KeyCode.KEY_CODE_F);
        mutableSwtKeyCodeMap.put(SwtKey.of((int) 'G'), KeyCode.KEY_CODE_G);
        mutableSwtKeyCodeMap.put(SwtKey.of((int) 'H'), KeyCode.KEY_CODE_H);
        mutableSwtKeyCodeMap.put(SwtKey.of((int) 'I'), KeyCode.KEY_CODE_I);
        mutableSwtKeyCodeMap.put(SwtKey.of((int) 'J'), KeyCode.KEY_CODE_J);
        mutableSwtKeyCodeMap.put(SwtKey.of((int) 'K'), KeyCode.KEY_CODE_K);
        mutableSwtKeyCodeMap.put(SwtKey.of((int) 'L'), KeyCode.KEY_CODE_L);
        mutableSwtKeyCodeMap.put(SwtKey.of((int) 'M'), KeyCode.KEY_CODE_M);
        mutableSwtKeyCodeMap.put(SwtKey.of((int) 'N'), KeyCode.KEY_CODE_N);
        mutableSwtKeyCodeMap.put(SwtKey.of((int) 'O'), KeyCode.KEY_CODE_O);
        mutableSwtKeyCodeMap.put(SwtKey.of((int) 'P'), KeyCode.KEY_CODE_P);
        mutableSwtKeyCodeMap.put(SwtKey.of((int) 'Q'), KeyCode.KEY_CODE_Q);
        mutableSwtKeyCodeMap.put(SwtKey.of((int) 'R'), KeyCode.KEY_CODE_R);
        mutableSwtKeyCodeMap.put(SwtKey.of((int) 'S'), KeyCode.KEY_CODE_S);
        mutableSwtKeyCodeMap.put(SwtKey.of((int) 'T'), KeyCode.KEY_CODE_T);
        mutableSwtKeyCodeMap.put(SwtKey.of((int) 'U'), KeyCode.KEY_CODE_U);
        mutableSwtKeyCodeMap.put(SwtKey.of((int) 'V'), KeyCode.KEY_CODE_V);
        mutableSwtKeyCodeMap.put(SwtKey.of((int) 'W'), KeyCode.KEY_CODE_W);
        mutableSwtKeyCodeMap.put(SwtKey.of((int) 'X'), KeyCode.KEY_CODE_X);
        mutableSwtKeyCodeMap.put(SwtKey.of((int) 'Y'), KeyCode.KEY_CODE_Y);
        mutableSwtKeyCodeMap.put(SwtKey.of((int) 'Z'), KeyCode.KEY_CODE_Z);
        mutableSwtKeyCodeMap.putIfAbsent(SwtKey.of((int) 'l'), KeyCode.KEY_CODE_SEPARATOR);
        mutableSwtKeyCodeMap.put(SwtKey.of((int) '-'), KeyCode.KEY_CODE_SUBTRACT);
        mutableSwtKeyCodeMap.put(SwtKey.of((int) '.'), KeyCode.KEY_CODE_DECIMAL);
        mutableSwtKeyCodeMap.put(SwtKey.of((int) '/'), KeyCode.KEY_CODE_DIVIDE);
        mutableSwtKeyCodeMap.put(SwtKey.of(SWT.DEL), KeyCode.KEY_CODE_DELETE);
        mutableSwtKeyCodeMap.put(SwtKey.of(SWT.NUM_LOCK), KeyCode.KEY_CODE_NUMLOCK);
        mutableSwtKeyCodeMap.put(SwtKey.of(SWT.SCROLL_LOCK), KeyCode.KEY_CODE_SCROLL);
        mutableSwtKeyCodeMap.put(SwtKey.of(SWT.F1), KeyCode.KEY_CODE_F1);
        mutableSwtKeyCodeMap.put(SwtKey.of(SWT.F2), KeyCode.KEY_CODE_F2);
        mutableSwtKeyCodeMap.put(SwtKey.of(SWT.F3), KeyCode.KEY_CODE_F3);
        mutableSwtKeyCodeMap.put(SwtKey.of(SWT.F4), KeyCode.KEY_CODE_F4);
        mutableSwtKeyCodeMap.put(SwtKey.of(SWT.F5), KeyCode.KEY_CODE_F5);
        mutableSwtKeyCodeMap.put(SwtKey.of(SWT.F6), KeyCode.KEY_CODE_F6);
        mutableSwtKeyCodeMap.put(SwtKey.of(SWT.F7), KeyCode.KEY_CODE_F7);
        mutableSwtKeyCodeMap.put(SwtKey.of(SWT.F8), KeyCode.KEY_CODE_F8);
        mutableSwtKeyCodeMap.put(SwtKey.of(SWT.F9), KeyCode.KEY_CODE_F9);
        mutableSwtKeyCodeMap.put(SwtKey.of(SWT.F10), KeyCode.KEY_CODE_F10);
        mutableSwtKeyCodeMap.put(SwtKey.of(SWT.F11), KeyCode.KEY_CODE_F11);
        mutableSwtKeyCodeMap.put(SwtKey.of(SWT.F12), KeyCode.KEY_CODE_F12);
        mutableSwtKeyCodeMap.put(SwtKey.of(SWT.F13), KeyCode.KEY_CODE_F13);
        mutableSwtKeyCodeMap.put(SwtKey.of(SWT.F14), KeyCode.KEY_CODE_F14);
        mutableSwtKeyCodeMap.put(SwtKey.of(SWT.F15), KeyCode.KEY_CODE_F15);
        mutableSwtKeyCodeMap.put(SwtKey.of(SWT.F16), KeyCode.KEY_CODE_F16);
        mutableSwtKeyCodeMap.put(SwtKey.of(SWT.F17), KeyCode.KEY_CODE_F17);
        mutableSwtKeyCodeMap.put(SwtKey.of(SWT.F18), KeyCode.KEY_CODE_F18);
        mutableSwtKeyCodeMap.put(SwtKey.of(SWT.F19), KeyCode.KEY_CODE_F19);
        mutableSwtKeyCodeMap.put(SwtKey.of(SWT.F20), KeyCode.KEY_CODE_F20);
        // These are matched as raw integers with no location, exactly like the SWT constants above
        // them.
        mutableSwtKeyCodeMap.put(SwtKey.of(16777246), KeyCode.KEY_CODE_F21);
        mutableSwtKeyCodeMap.put(SwtKey.of(16777247), KeyCode.KEY_CODE_F22);
        mutableSwtKeyCodeMap.put(SwtKey.of(16777248), KeyCode.KEY_CODE_F23);
        mutableSwtKeyCodeMap.put(SwtKey.of(16777249), KeyCode.KEY_CODE_F24);
        mutableSwtKeyCodeMap.put(SwtKey.of(SWT.PRINT_SCREEN), KeyCode.KEY_CODE_SNAPSHOT);
        mutableSwtKeyCodeMap.put(SwtKey.of(SWT.INSERT), KeyCode.KEY_CODE_INSERT);
        mutableSwtKeyCodeMap.put(SwtKey.of(SWT.HELP), KeyCode.KEY_CODE_HELP);
        mutableSwtKeyCodeMap.put(SwtKey.of((int) '`'), KeyCode.KEY_CODE_OEM_3);
        mutableSwtKeyCodeMap.put(SwtKey.of((int) '\''), KeyCode.KEY_CODE_OEM_7);
        // These repeat the plain arrow mappings for the SWT.KEYPAD location. Because lookup is
        // exact, keypad arrows would otherwise resolve to KEY_CODE_UNSPECIFIED.
        mutableSwtKeyCodeMap.put(SwtKey.of(SWT.ARROW_UP, SWT.KEYPAD), KeyCode.KEY_CODE_UP);
        mutableSwtKeyCodeMap.put(SwtKey.of(SWT.ARROW_DOWN, SWT.KEYPAD), KeyCode.KEY_CODE_DOWN);
        mutableSwtKeyCodeMap.put(SwtKey.of(SWT.ARROW_LEFT, SWT.KEYPAD), KeyCode.KEY_CODE_LEFT);
        mutableSwtKeyCodeMap.put(SwtKey.of(SWT.ARROW_RIGHT, SWT.KEYPAD), KeyCode.KEY_CODE_RIGHT);
        mutableSwtKeyCodeMap.put(SwtKey.of((int) '@'), KeyCode.KEY_CODE_ATTN);
        mutableSwtKeyCodeMap.put(SwtKey.of((int) ';'), KeyCode.KEY_CODE_OEM_1);
        mutableSwtKeyCodeMap.put(SwtKey.of((int) '['), KeyCode.KEY_CODE_OEM_4);
        mutableSwtKeyCodeMap.put(SwtKey.of((int) '\\'), KeyCode.KEY_CODE_OEM_5);
        mutableSwtKeyCodeMap.put(SwtKey.of((int) ']'), KeyCode.KEY_CODE_OEM_6);
        mutableSwtKeyCodeMap.put(SwtKey.of((int) '='), KeyCode.KEY_CODE_OEM_PLUS);
        // Only the unmodifiable view is kept. The map cannot change after construction, so
        // toKeyCode only reads it.
        swtKeyCodeMap = Collections.unmodifiableMap(mutableSwtKeyCodeMap);
    }

    /**
     * Converts the specified SWT key code into the corresponding {@code KeyCode}. If the mapping is not found
     * the {@link KeyCode#KEY_CODE_UNSPECIFIED} is returned.
     *
     * @param swtKeyCode     the key code in SWT
     * @param swtKeyLocation the key location in SWT
     * @return the corresponding key code defined by the native API
     * @see KeyCode
     */
    KeyCode toKeyCode(int swtKeyCode, int swtKeyLocation) {
        // A new SwtKey is built for every call. It is equal to a stored key only through equals
        // and hashCode, never by identity.
        SwtKey swtKey = SwtKey.of(swtKeyCode, swtKeyLocation);
        // The lookup is exact on both code and location, with no fallback. A key registered
        // without a location matches only events whose location is 0. A located key, such as SHIFT
        // with SWT.LEFT, matches only its own entry. Any pair not in the map yields
        // KEY_CODE_UNSPECIFIED, never null.
        if (swtKeyCodeMap.containsKey(swtKey)) {
            return swtKeyCodeMap.get(swtKey);
        } else {
            return KeyCode.KEY_CODE_UNSPECIFIED;
        }
    }

    /**
     * A helper class that represents the key which is specified by the key code and location set.
     */
    static class SwtKey {

        private final int keyCode;
        private final int keyLocation;

        /**
         * Private constructor for the key with unknown location.
         */
        private SwtKey(int keyCode) {
            // Location 0 stands for a key with no location. The map and the lookup both rely on
            // this value, so it must match what callers pass for unlocated keys.
            this(keyCode, 0);
        }

        /**
         * Private constructor for the key with the given key code and key location.
         *
         * @param keyCode     the key code in SWT
         * @param keyLocation the key location in SWT
         */
        private SwtKey(int keyCode, int keyLocation) {
            this.keyCode = keyCode;
            this.keyLocation = keyLocation;
        }

        /**
         * An utility method that creates a new {@link SwtKey} by the given SWT key code and location.
         *
         * @param keyCode     the key code in SWT
         * @param keyLocation the key location in SWT
         * @return a new instance of {@link SwtKey}
         */
        static SwtKey of(int keyCode, int keyLocation) {
            return new SwtKey(keyCode, keyLocation);
        }

        /**
         * An utility method that creates a new {@link SwtKey} by the given SWT key code with unknown location.
         *
         * @param keyCode the key code in SWT
         * @return a new instance of {@link SwtKey}
         */
        static SwtKey of(int keyCode) {
            return new SwtKey(keyCode);
        }

        /**
         * Two {@link SwtKey}s are equal if each key code and key location is equal.
         *
         * @param o key to compare to this key
         * @return {@code true} if the specified key is equal to this key or {@code false} otherwise.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            // Anything that is not an SwtKey, including null, is unequal.
            if (!(o instanceof SwtKey)) {
                return false;
            }
            SwtKey swtKey = (SwtKey) o;
            // Both fields take part, so the same code at different locations gives distinct map
            // keys. hashCode must use the same two fields to keep HashMap lookups consistent.
            return keyCode == swtKey.keyCode && keyLocation == swtKey.keyLocation;
        }

        /**
         * Returns hash code value generated by using key code and key location.
         *
         * @return hash code value
         */
        @Override
        public int hashCode() {
            // This uses exactly the fields compared in equals, so equal keys always hash alike.
            return Objects.hash(keyCode, keyLocation);
        }

    }

}
