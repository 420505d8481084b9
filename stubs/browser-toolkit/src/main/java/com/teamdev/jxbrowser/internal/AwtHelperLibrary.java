/*
 * Stand-in for the library's native AWT helper library (a JNI library shipped with the engine's
 * binaries, not available here), as the JavaFX view calls it: it knows no native handle of an AWT
 * window, so the view falls back to its own lookup.
 */
package com.teamdev.jxbrowser.internal;

import java.awt.Window;

public final class AwtHelperLibrary {

    private static final AwtHelperLibrary INSTANCE = new AwtHelperLibrary();

    private AwtHelperLibrary() {
    }

    public static AwtHelperLibrary instance() {
        return INSTANCE;
    }

    /**
     * Returns the native handle of the window: 0, "none found".
     */
    public long getWindowHandle(Window awtWindow) {
        return 0;
    }
}
