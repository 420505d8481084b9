/*
 * Tracks which display a JavaFX window is on and tells registered observers when that changes.
 * attach stores the window and registers it with a WindowScreenWatcher. The watcher's callbacks
 * read the window's native handle and ask SharedMemoryLibrary for its display id. When the id
 * differs from the current one, they store a new Display with its scale factor and notify the
 * observers. A built-in observer forwards each change over the IPC channel, and on Linux attach
 * and detach do nothing, so the primary display set at construction stays.
 */
package com.teamdev.jxbrowser.chromium.javafx.internal;

import com.teamdev.jxbrowser.chromium.internal.Display;
import com.teamdev.jxbrowser.chromium.internal.Environment;
import com.teamdev.jxbrowser.chromium.internal.SharedMemoryLibrary;
import com.teamdev.jxbrowser.chromium.internal.ipc.Channel;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.NotifyDisplayChangedMessage;

import java.util.ArrayList;
import java.util.List;

import javafx.application.Platform;
import javafx.stage.Window;

/**
 * Tracks changes of current display.
 */
public final class DisplayWatcher {
    private final Channel channel;
    /**
     * Observers are called in the order they were added. The channel observer added in the
     * constructor comes first unless it is removed.
     */
    private final List<Observer> observers;
    private final WindowScreenWatcher screenWatcher;

    /**
     * Null before attach and after detach.
     */
    private Window window;
    private Display display;

    public DisplayWatcher(Channel channel) {
        this.channel = channel;
        observers = new ArrayList<Observer>();
        screenWatcher = new WindowScreenWatcher(new WindowScreenObserver());
        // Starts at the primary display, so getDisplay has a value before any window is attached.
        display = Display.getPrimaryDisplay();

        addObserver(new ChannelDisplayObserver());
    }

    public void addObserver(Observer observer) {
        observers.add(observer);
    }

    public void removeObserver(Observer observer) {
        observers.remove(observer);
    }

    public Display getDisplay() {
        return display;
    }

    private void notifyObservers(Display display) {
        for (Observer observer : observers) {
            observer.onDisplayChanged(display);
        }
    }

    private void refreshDisplay() {
        final Native nativeObj = Native.getInstance();
        // A zero handle leaves the current display unchanged and notifies no one.
        final long handle = nativeObj.getWindowHandle(window);

        if (handle != 0) {
            final String displayId =
                    SharedMemoryLibrary.getInstance().getDisplayIdForWindow(handle);
            // Observers are notified only when the id changes, so repeated screen events on the
            // same display send nothing.
            if (isNewDisplay(displayId)) {
                final double deviceScaleFactor =
                        SharedMemoryLibrary.getInstance().getScaleFactorForDisplay(displayId);
                this.display = new Display(displayId, deviceScaleFactor);
                notifyObservers(display);
            }
        }
    }

    private boolean isNewDisplay(String displayId) {
        // Ids are compared with equals. A null id therefore always counts as a new display.
        if (this.display == null || !this.display.getId().equals(displayId)) {
            return true;
        }
        return false;
    }

    public void attach(Window window) {
        if (Environment.isLinux()) {
            return;
        }
        if (window == null) {
            throw new IllegalStateException("The window is null.");
        }
        this.window = window;
        screenWatcher.attach(window);
        // The display is read right away only for a window that is already showing. Otherwise it
        // is updated by a later screen callback.
        if (window.isShowing()) {
            refreshDisplay();
        }
    }

    public void detach() {
        if (Environment.isLinux()) {
            return;
        }
        if (window == null) {
            return;
        }
        // The window is unregistered from the watcher before the field is cleared, because the
        // watcher needs the window to detach from it.
        screenWatcher.detach(window);
        this.window = null;
    }

    public interface Observer {
        void onDisplayChanged(Display display);
    }

    final class ChannelDisplayObserver implements Observer {
        @Override
        public void onDisplayChanged(Display display) {
            // Once the channel is closed, display changes are dropped instead of being sent.
            if (!channel.isClosed()) {
                NotifyDisplayChangedMessage message = new NotifyDisplayChangedMessage();
                message.displayId = display.getId();
                channel.send(message);
            }
        }
    }

    final class WindowScreenObserver implements WindowScreenWatcher.Observer {
        @Override
        public void onScreenUpdated() {
            // Reads the display id from the window handle alone. The scale factor is then asked
            // for separately inside refreshDisplay.
            refreshDisplay();
        }

        @Override
        public void onScreenUpdated(final double deviceScaleFactor) {
            // Deferred to the JavaFX thread. There the window field is checked again, because
            // detach may have cleared it in the meantime. In this path the display id is looked up
            // from both the handle and the reported scale, and that scale is stored directly
            // rather than queried.
            Platform.runLater(new Runnable() {
                @Override
                public void run() {
                    if (window == null) {
                        return;
                    }
                    final Native nativeObj = Native.getInstance();
                    final long handle = nativeObj.getWindowHandle(window);
                    if (handle != 0) {
                        final String displayId =
                                SharedMemoryLibrary.getInstance().getDisplayIdForWindowAndScale(handle,
                                        deviceScaleFactor);
                        if (isNewDisplay(displayId)) {
                            display = new Display(displayId, deviceScaleFactor);
                            notifyObservers(display);
                        }
                    }
                }
            });
        }
    }
}
