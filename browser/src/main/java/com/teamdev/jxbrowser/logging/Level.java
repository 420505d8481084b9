package com.teamdev.jxbrowser.logging;

import java.util.Optional;

/**
 * The level of the messages that the library logs.
 */
public enum Level {

    OFF(java.util.logging.Level.OFF),
    ERROR(java.util.logging.Level.SEVERE),
    WARNING(java.util.logging.Level.WARNING),
    INFO(java.util.logging.Level.INFO),
    DEBUG(java.util.logging.Level.FINE),
    ALL(java.util.logging.Level.ALL);

    private final java.util.logging.Level julLevel;

    Level(java.util.logging.Level julLevel) {
        this.julLevel = julLevel;
    }

    /**
     * The Java logging level of this level.
     */
    public java.util.logging.Level julLevel() {
        return julLevel;
    }

    /**
     * The level of a Java logging level, or empty when none matches it.
     */
    public static Optional<Level> valueOf(java.util.logging.Level julLevel) {
        for (Level level : values()) {
            if (level.julLevel.equals(julLevel)) {
                return Optional.of(level);
            }
        }
        return Optional.empty();
    }
}
