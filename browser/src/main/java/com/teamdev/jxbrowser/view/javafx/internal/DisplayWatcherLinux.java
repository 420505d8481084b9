package com.teamdev.jxbrowser.view.javafx.internal;

import javafx.stage.Window;

/**
 * A {@link DisplayWatcher} for Linux that does not track display changes.
 */
public final class DisplayWatcherLinux extends DisplayWatcher {

    /**
     * Every hook is empty, so the observer given here never receives onDisplayChanged.
     */
    DisplayWatcherLinux(Observer observer) {
        super(observer);
    }

    @Override
    protected void watchWindow(Window window) {
    }

    @Override
    protected void unwatchWindow(Window window) {
    }

    /**
     * These methods are overridden so the base-class native handle lookup never runs.
     */
    @Override
    protected void updateDisplay() {
        // Display changes are not tracked on Linux.
    }

    @Override
    protected void updateDisplay(double scaleFactor) {
        // Display changes are not tracked on Linux.
    }
}
