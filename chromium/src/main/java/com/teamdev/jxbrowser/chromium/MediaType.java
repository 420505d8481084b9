package com.teamdev.jxbrowser.chromium;

/**
 * The kind of element a context menu was opened on, by the engine's number.
 */
public enum MediaType {
    NONE,
    IMAGE,
    VIDEO,
    AUDIO,
    FILE,
    PLUGIN;

    public static MediaType valueOf(int value) {
        MediaType[] types = values();
        if (value < 0 || value >= types.length) {
            throw new IllegalArgumentException("Unknown media type: " + value);
        }
        return types[value];
    }
}
