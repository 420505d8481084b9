package com.teamdev.jxbrowser.ui.event;

import com.teamdev.jxbrowser.ui.KeyCode;
import com.teamdev.jxbrowser.ui.KeyModifiers;

/**
 * Indicates that a key has been released.
 */
public interface KeyReleased extends KeyEvent {

    @Override
    default KeyCode keyCode() {
        return KeyCode.forNumber(cast().getKeyCodeValue());
    }

    @Override
    default KeyModifiers keyModifiers() {
        return cast().getKeyModifiers();
    }

    private com.teamdev.jxbrowser.ui.event.internal.rpc.KeyReleased cast() {
        return (com.teamdev.jxbrowser.ui.event.internal.rpc.KeyReleased) this;
    }
}
