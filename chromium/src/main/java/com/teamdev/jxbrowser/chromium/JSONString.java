package com.teamdev.jxbrowser.chromium;

/**
 * A JSON text handed to a page, which gets it as the value the text describes.
 */
public final class JSONString {
    private final String value;

    public JSONString(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
