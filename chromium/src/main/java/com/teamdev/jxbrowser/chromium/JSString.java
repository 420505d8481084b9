package com.teamdev.jxbrowser.chromium;

/**
 * A script string.
 */
public final class JSString {
    private final String value;

    JSString(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
