package com.teamdev.jxbrowser.ui.event;

import com.teamdev.jxbrowser.ui.KeyCode;
import com.teamdev.jxbrowser.ui.KeyModifiers;

/**
 * An event of the keyboard.
 */
public interface KeyEvent extends InputEvent {

    /**
     * The code of the key.
     */
    KeyCode keyCode();

    /**
     * The modifier keys held down with it.
     */
    KeyModifiers keyModifiers();
}
