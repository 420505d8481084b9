package com.teamdev.jxbrowser.internal.ui;

/**
 * Tells whether the UI toolkit runs without a native windowing system: JavaFX on its Monocle
 * (headless) glass platform, or AWT in headless mode.
 */
public final class HeadlessToolkits {

    private HeadlessToolkits() {
    }

    public static boolean isHeadlessToolkit() {
        String glass = System.getProperty("glass.platform", "");
        return glass.equalsIgnoreCase("Monocle")
                || glass.equalsIgnoreCase("Headless")
                || Boolean.getBoolean("java.awt.headless");
    }
}
