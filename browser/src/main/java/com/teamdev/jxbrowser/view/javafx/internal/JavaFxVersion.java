package com.teamdev.jxbrowser.view.javafx.internal;

/**
 * The major version of the JavaFX runtime.
 */
public final class JavaFxVersion {

    private JavaFxVersion() {
    }

    /**
     * Returns {@code true} when the runtime's major version is lower than the given one. A
     * runtime that tells no version (JavaFX 8 tells {@code 8.0...}) counts by what it tells.
     */
    public static boolean isOlderThan(int major) {
        String version = System.getProperty("javafx.runtime.version",
                                            System.getProperty("javafx.version", ""));
        int end = 0;
        while (end < version.length() && Character.isDigit(version.charAt(end))) {
            end++;
        }
        if (end == 0) {
            return false;
        }
        return Integer.parseInt(version.substring(0, end)) < major;
    }
}
