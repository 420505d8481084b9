/*
 * Watches JavaFX 8 windows for moves and for being shown, and reports each such event through
 * updateDisplay from the DisplayWatcher base. watchWindow attaches the listeners and unwatchWindow
 * detaches them, so the two calls must be paired for each window. One instance of each listener
 * serves every watched window.
 */
package com.teamdev.jxbrowser.view.javafx.internal.java8;

import com.teamdev.jxbrowser.view.javafx.internal.DisplayWatcher;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.stage.Window;

/**
 * A {@link DisplayWatcher} implementation which observes the Window locations in order to detect
 * the display changes.
 */
public final class DisplayWatcherImpl extends DisplayWatcher {

    /**
     * This single instance is shared by the x and y properties of every window, so removeListener
     * in unwatchWindow matches the object that was added.
     */
    private final WindowLocationListener windowLocationListener;
    private final WindowShowingListener windowShowingListener;

    public DisplayWatcherImpl(Observer observer) {
        super(observer);
        windowLocationListener = new WindowLocationListener();
        windowShowingListener = new WindowShowingListener();
    }

    @Override
    protected void watchWindow(Window window) {
        // X and y use the same listener, so a diagonal move can call updateDisplay twice, once for
        // each axis.
        window.xProperty().addListener(windowLocationListener);
        window.yProperty().addListener(windowLocationListener);
        window.showingProperty().addListener(windowShowingListener);
    }

    @Override
    protected void unwatchWindow(Window window) {
        window.xProperty().removeListener(windowLocationListener);
        window.yProperty().removeListener(windowLocationListener);
        window.showingProperty().removeListener(windowShowingListener);
    }

    private class WindowLocationListener implements ChangeListener<Number> {

        @Override
        public void changed(ObservableValue<? extends Number> observable, Number oldValue,
                            Number newValue) {
            updateDisplay();
        }
    }

    private class WindowShowingListener implements ChangeListener<Boolean> {

        @Override
        public void changed(ObservableValue<? extends Boolean> observable, Boolean showing,
                            Boolean showed) {
            // updateDisplay runs only when the window becomes shown (false to true); hiding it
            // triggers nothing.
            if (showed) {
                updateDisplay();
            }
        }
    }
}
