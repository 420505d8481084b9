package com.teamdev.jxbrowser.ui.event;

import com.teamdev.jxbrowser.ui.KeyCode;
import com.teamdev.jxbrowser.ui.KeyModifiers;

/**
 * Indicates that a key has been pressed.
 */
public interface KeyPressed extends KeyEvent {

    @Override
    default KeyCode keyCode() {
        return KeyCode.forNumber(cast().getKeyCodeValue());
    }

    @Override
    default KeyModifiers keyModifiers() {
        return cast().getKeyModifiers();
    }

    /**
     * The character of the pressed key.
     */
    default String keyChar() {
        return cast().getKeyChar();
    }

    private com.teamdev.jxbrowser.ui.event.internal.rpc.KeyPressed cast() {
        return (com.teamdev.jxbrowser.ui.event.internal.rpc.KeyPressed) this;
    }
}
