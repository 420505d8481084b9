package com.teamdev.jxbrowser.ui.internal;

import com.teamdev.jxbrowser.ui.KeyCode;

/**
 * Facts about key codes.
 */
public final class KeyCodes {

    /**
     * Tells whether the key is one of the letters A to Z.
     */
    public static boolean isAlphabetic(KeyCode keyCode) {
        String name = keyCode.name();
        return name.length() == "KEY_CODE_A".length() && name.startsWith("KEY_CODE_")
                && Character.isLetter(name.charAt(name.length() - 1));
    }

    /**
     * The lower-case letter of a letter key, or {@code 0} for any other key.
     */
    public static char toAlphabeticChar(KeyCode keyCode) {
        return isAlphabetic(keyCode)
               ? Character.toLowerCase(keyCode.name().charAt(keyCode.name().length() - 1))
               : 0;
    }

    private KeyCodes() {
    }
}
