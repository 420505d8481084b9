package com.teamdev.jxbrowser.chromium;

/**
 * A script boolean.
 */
public final class JSBoolean {
    private final boolean value;

    JSBoolean(boolean value) {
        this.value = value;
    }

    public boolean getValue() {
        return value;
    }
}
