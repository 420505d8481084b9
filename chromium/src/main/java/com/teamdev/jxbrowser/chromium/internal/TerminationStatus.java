package com.teamdev.jxbrowser.chromium.internal;

/**
 * Why a render process went away, by the engine's number.
 */
public enum TerminationStatus {
    NORMAL_TERMINATION,
    ABNORMAL_TERMINATION,
    PROCESS_WAS_KILLED,
    PROCESS_CRASHED,
    STILL_RUNNING;

    public static TerminationStatus valueOf(int value) {
        TerminationStatus[] statuses = values();
        if (value < 0 || value >= statuses.length) {
            throw new IllegalArgumentException("Unknown termination status: " + value);
        }
        return statuses[value];
    }
}
