package com.teamdev.jxbrowser.chromium.events;

/**
 * The network error a failed load reports, by the engine's error code.
 */
public enum NetError {
    FAILED(-2),
    ABORTED(-3),
    FILE_NOT_FOUND(-6),
    NAME_NOT_RESOLVED(-105);

    private final int value;

    NetError(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * The error of the given code; a code this list does not name counts as a generic failure.
     */
    public static NetError valueOf(int value) {
        for (NetError error : values()) {
            if (error.value == value) {
                return error;
            }
        }
        return FAILED;
    }
}
