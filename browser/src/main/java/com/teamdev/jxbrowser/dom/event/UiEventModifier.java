package com.teamdev.jxbrowser.dom.event;

import com.teamdev.jxbrowser.ui.KeyModifiers;

/**
 * A DOM event of the user interface, with the keys held while it happened.
 */
public interface UiEventModifier extends Event {

    KeyModifiers keyModifiers();
}
