package com.teamdev.jxbrowser.internal;

/**
 * The DPI awareness of the Java process on Windows, handed on to the engine's process.
 */
enum ProcessDpiAwareness {
    UNAWARE(0, "unaware"),
    SYSTEM_AWARE(1, "system"),
    PER_MONITOR_AWARE(2, "permonitor");

    private final int value;
    private final String name;

    ProcessDpiAwareness(int value, String name) {
        this.value = value;
        this.name = name;
    }

    /**
     * The awareness of the value the system gives, or {@code null} for an unknown one.
     */
    static ProcessDpiAwareness from(int value) {
        for (ProcessDpiAwareness awareness : values()) {
            if (awareness.value == value) {
                return awareness;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return name;
    }
}
