package com.teamdev.jxbrowser.view.javafx.internal;

import javafx.stage.Screen;

/**
 * Tells whether JavaFX lays a view out in the display's logical pixels.
 */
public final class HiDpi {

    private HiDpi() {
    }

    /**
     * Returns {@code true} when JavaFX scales its output by the display's scale factor itself, so
     * its coordinates are already logical pixels and need no conversion with that factor. With a
     * factor of 1 there is nothing to convert.
     */
    public static boolean isPlatformDpiAware(double scaleFactor) {
        if (scaleFactor == 1.0) {
            return true;
        }
        Screen screen = Screen.getPrimary();
        return screen.getOutputScaleX() == scaleFactor && screen.getOutputScaleY() == scaleFactor;
    }
}
