package com.teamdev.jxbrowser.view.javafx.internal;

import com.teamdev.jxbrowser.deps.com.google.common.base.Preconditions;
import com.teamdev.jxbrowser.internal.Display;
import com.teamdev.jxbrowser.internal.ToolkitLibrary;
import com.teamdev.jxbrowser.os.Environment;
import com.teamdev.jxbrowser.view.javafx.internal.java8.DisplayWatcherImpl;
import com.teamdev.jxbrowser.view.javafx.internal.window.NativeAwareWindow;

import javafx.stage.Window;

/**
 * Watches changes of the {@link Display} to which {@code BrowserView} is bound.
 */
public abstract class DisplayWatcher {

    private final Observer observer;
    private Window window;
    private Display display;

    protected DisplayWatcher(Observer observer) {
        this.observer = observer;
    }

    /**
     * Linux always gets a watcher that never reports. Other systems get the Java 8 or the Java 9+
     * implementation, depending on the running JRE.
     */
    static DisplayWatcher newInstance(Observer observer) {
        if (Environment.isLinux()) {
            return new DisplayWatcherLinux(observer);
        } else if (Environment.isJre8()) {
            return new DisplayWatcherImpl(observer);
        } else {
            return new com.teamdev.jxbrowser.view.javafx.internal.java9.DisplayWatcherImpl(
                    observer);
        }
    }

    /**
     * Returns the builder of a watcher for the current system.
     */
    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Attaches this {@link DisplayWatcher} to the JavaFX window of the specified window.
     */
    public final void attach(NativeAwareWindow window) {
        attach(window.toolkitWindow());
    }

    /**
     * Returns the display the watched window was last seen on.
     */
    public final Display display() {
        return display;
    }

    /**
     * Attaches (binds) this {@link DisplayWatcher} to the specified window.
     *
     * @param window the window to watch for display changes
     */
    final void attach(Window window) {
        Preconditions.checkNotNull(window);
        // Attaching again to the same window does nothing. Attaching to a different window needs
        // detach() first, or IllegalStateException is thrown.
        if (isAttached()) {
            if (this.window != window) {
                throw new IllegalStateException("DisplayWatcher must be detached");
            }
        } else {
            // The window is stored before watchWindow runs, so any updateDisplay call made from
            // there already finds it.
            this.window = window;
            watchWindow(window);
        }
    }

    /**
     * Detaches this {@link DisplayWatcher} from the window it watches.
     */
    final void detach() {
        // Detaching an unattached watcher does nothing, so it may be called more than once.
        if (isAttached()) {
            unwatchWindow(window);
            window = null;
        }
    }

    /**
     * Called when this watcher must begin to watch for display changes.
     *
     * @param window the window to watch for display changes
     */
    protected abstract void watchWindow(Window window);

    /**
     * Called when this watcher must stop to watch for display changes.
     *
     * @param window the window to watch for display changes
     */
    protected abstract void unwatchWindow(Window window);

    /**
     * Updates the display and device scale factor values.
     */
    protected void updateDisplay() {
        // This must be called only while attached, because window is read without a null check.
        // Hidden windows are skipped, and nothing is reported if no native handle is found.
        if (!window.isShowing()) {
            return;
        }

        Platform.instance()
                .doFindNativeHandle(window)
                .ifPresent((handle) -> {
                    ToolkitLibrary library = ToolkitLibrary.instance();
                    String displayId = library.getDisplayIdForWindow(handle);
                    double scaleFactor = library.getScaleFactorForDisplay(displayId);
                    notifyDisplayChanged(displayId, scaleFactor);
                });
    }

    /**
     * Updates the display using the provided device scale factor.
     *
     * @param scaleFactor the device scale factor to use for updating the display
     */
    protected void updateDisplay(double scaleFactor) {
        // The display is looked up from the window and the given scale factor, which is passed on
        // unchanged.
        if (!window.isShowing()) {
            return;
        }

        Platform.instance()
                .doFindNativeHandle(window)
                .ifPresent((handle) -> {
                    ToolkitLibrary library = ToolkitLibrary.instance();
                    String displayId =
                            library.getDisplayIdForWindowAndScale(handle, scaleFactor);
                    notifyDisplayChanged(displayId, scaleFactor);
                });
    }

    /**
     * Notifies that a display has been changed when a different display ID or scale factor is
     * provided.
     *
     * @param displayId   the display ID to use for updating the display
     * @param scaleFactor the device scale factor corresponding to the display
     */
    protected void notifyDisplayChanged(String displayId, double scaleFactor) {
        // The observer hears of a new display ID or of a new scale factor on the same display.
        // For example, ID "1" at 1.0 and then ID "1" at 2.0 produce two notifications.
        if (isDisplayChanged(displayId)
                || Double.compare(display.scaleFactor(), scaleFactor) != 0) {
            display = new Display(displayId, scaleFactor);
            observer.onDisplayChanged(display);
        }
    }

    private boolean isAttached() {
        return window != null;
    }

    private boolean isDisplayChanged(String newDisplayId) {
        // The first report always counts as a change. The last display is kept across detach, so
        // reattaching on the same display does not notify again.
        return display == null || !display.id().equals(newDisplayId);
    }


    /**
     * A builder of a {@link DisplayWatcher}: the display to start from and the observer.
     */
    public static final class Builder {

        private Display currentDisplay;
        private Observer observer = display -> { };

        private Builder() {
        }

        /**
         * The display the window is taken to be on until the watcher sees it.
         */
        public Builder currentDisplay(Display currentDisplay) {
            this.currentDisplay = currentDisplay;
            return this;
        }

        public Builder onDisplayChanged(Observer observer) {
            this.observer = observer;
            return this;
        }

        public DisplayWatcher build() {
            DisplayWatcher watcher = newInstance(observer);
            watcher.display = currentDisplay;
            return watcher;
        }
    }

    /**
     * An observer notified when the display is changed.
     */
    public interface Observer {

        void onDisplayChanged(Display display);
    }
}
