package com.teamdev.jxbrowser.chromium;

/**
 * How a dialog was closed.
 */
public enum CloseStatus {
    OK(true),
    CANCEL(false);

    private final boolean success;

    CloseStatus(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
