package com.teamdev.jxbrowser.ui.event;

import com.teamdev.jxbrowser.ui.KeyCode;
import com.teamdev.jxbrowser.ui.KeyModifiers;

/**
 * Indicates that a key has been typed.
 */
public interface KeyTyped extends KeyEvent {

    @Override
    default KeyCode keyCode() {
        return KeyCode.forNumber(cast().getKeyCodeValue());
    }

    @Override
    default KeyModifiers keyModifiers() {
        return cast().getKeyModifiers();
    }

    /**
     * The character of the typed key.
     */
    default String keyChar() {
        return cast().getKeyChar();
    }

    private com.teamdev.jxbrowser.ui.event.internal.rpc.KeyTyped cast() {
        return (com.teamdev.jxbrowser.ui.event.internal.rpc.KeyTyped) this;
    }
}
