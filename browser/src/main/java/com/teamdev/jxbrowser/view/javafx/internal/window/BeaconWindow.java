package com.teamdev.jxbrowser.view.javafx.internal.window;

import com.teamdev.jxbrowser.view.javafx.internal.window.reflection.PlatformWindow;

import java.util.Optional;

import javafx.stage.Window;

/**
 * Finds the native identifier of the window that owns a JavaFX window. Without the native
 * toolkit library, which would read it from a small child window of the owner, the identifier is
 * read from the owner's platform window.
 */
final class BeaconWindow {

    private BeaconWindow() {
    }

    static Optional<Long> findOwnerId(Window window) {
        return PlatformWindow.from(window).flatMap(PlatformWindow::getNativeWindow);
    }
}
