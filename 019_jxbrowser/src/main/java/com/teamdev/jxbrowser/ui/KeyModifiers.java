package com.teamdev.jxbrowser.ui;

/**
 * The modifier keys held down during a keyboard or mouse event.
 */
public interface KeyModifiers {

    default boolean isAltDown() {
        return cast().getAltDown();
    }

    default boolean isAltGraphDown() {
        return cast().getAltGraphDown();
    }

    default boolean isShiftDown() {
        return cast().getShiftDown();
    }

    default boolean isControlDown() {
        return cast().getControlDown();
    }

    default boolean isMetaDown() {
        return cast().getMetaDown();
    }

    private com.teamdev.jxbrowser.ui.event.internal.rpc.KeyModifiers cast() {
        return (com.teamdev.jxbrowser.ui.event.internal.rpc.KeyModifiers) this;
    }
}
