package com.teamdev.jxbrowser.ui.internal;

import com.teamdev.jxbrowser.ui.KeyCode;
import com.teamdev.jxbrowser.ui.KeyModifiers;

/**
 * Facts about key events.
 */
public final class KeyEvents {

    /**
     * Tells whether the key press is an access key on macOS: Control and Option held with a letter.
     * The toolkit then reports a composed character instead of the letter the page expects.
     */
    public static boolean isMacAccessKey(KeyCode keyCode, KeyModifiers modifiers) {
        return modifiers.isControlDown() && modifiers.isAltDown() && !modifiers.isMetaDown()
                && KeyCodes.isAlphabetic(keyCode);
    }

    private KeyEvents() {
    }
}
