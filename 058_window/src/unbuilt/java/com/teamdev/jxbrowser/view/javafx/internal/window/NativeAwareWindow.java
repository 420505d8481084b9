package com.teamdev.jxbrowser.view.javafx.internal.window;

import com.teamdev.jxbrowser.deps.com.google.common.base.Preconditions;
import com.teamdev.jxbrowser.internal.SystemProperties;
import com.teamdev.jxbrowser.internal.ToolkitLibrary;
import com.teamdev.jxbrowser.logging.Logger;
import com.teamdev.jxbrowser.os.Environment;
import com.teamdev.jxbrowser.view.javafx.internal.window.reflection.PlatformWindow;

import java.util.Optional;

import javafx.stage.Window;

/**
 * Provides access to native operations on a {@link Window JavaFX Window}.
 *
 * 更好地理解为将其作为 native window 看待，然后做一些事情
 */
public final class NativeAwareWindow {

    private final Window window;

    /**
     * Creates a new {@link NativeAwareWindow} instance from the given
     * {@link Window JavaFX Window}.
     */
    public static NativeAwareWindow newInstance(Window window) {
        Preconditions.checkNotNull(window);
        return new NativeAwareWindow(window);
    }

    private NativeAwareWindow(Window window) {
        this.window = window;
    }

    public Window toolkitWindow() {
        return window;
    }

    /**
     * Sets native focus to the window.
     * <p>
     * Does nothing if the window is not showing or not already JavaFX-focused.
     *
     * @throws IllegalStateException if called on a system other than Windows
     */
    public void focusNatively() {
        Preconditions.checkState(Environment.isWindows());
        // Native focus follows JavaFX focus, so an unfocused or hidden window never claims it.
        if (!window.isShowing() || !window.isFocused()) {
            return;
        }
        ToolkitLibrary.instance().focusHWND(nativeId());
    }

    /**
     * Returns the ID of the native widget of the wrapped window.
     * <p>
     * The wrapped window should be {@link Window#isShowing() showing} to get the ID, and the
     * caller should take care of that, otherwise will get an {@link IllegalStateException}
     * when trying to get the ID.
     *
     * @return the native widget's ID
     * @throws IllegalStateException if cannot get the native widget's ID on this system
     */
    public long nativeId() {
        return findNativeId().orElseThrow(() -> new IllegalStateException(
                "Failed to get native widget ID"));
    }

    /**
     * Finds the ID of the native widget of the wrapped window, or an empty
     * {@link Optional} if not available.
     *
     * @return the native widget's ID
     * @see #nativeId()
     */
    public Optional<Long> findNativeId() {
        // An empty result here makes nativeId() throw IllegalStateException.
        if (!window.isShowing()) {
            Logger.debug("Window must be showing to get its native id");
            return Optional.empty();
        }
        // A window embedded through an FxPanel reports the handle of its AWT host window, which
        // takes precedence over any JavaFX-level lookup.
        Optional<Long> awtWindowHandle = FxPanel.findFor(window).flatMap(FxPanel::awtWindowId);
        if (awtWindowHandle.isPresent()) {
            return awtWindowHandle;
        }
        // On JRE 8, or when the "jxbrowser.javafx.legacy.handle" property is present, the handle
        // is read through the internal platform window API. Otherwise the owner ID is looked up
        // through BeaconWindow.
        if (isScalingSupportLimited() || SystemProperties.hasProperty("jxbrowser.javafx.legacy.handle")) {
            return getHandleFromInternalApi();
        } else {
            return BeaconWindow.findOwnerId(window);
        }
    }

    private Optional<Long> getHandleFromInternalApi() {
        Optional<PlatformWindow> platformWindow = PlatformWindow.from(window);
        // Each platform exposes the handle through a different accessor: the native view on macOS,
        // the native handle on Windows with JRE 8, and the native window everywhere else.
        if (Environment.isMac()) {
            return platformWindow.flatMap(PlatformWindow::getNativeView);
        } else if (Environment.isWindows() && Environment.isJre8()) {
            return platformWindow.flatMap(PlatformWindow::getNativeHandle);
        } else {
            return platformWindow.flatMap(PlatformWindow::getNativeWindow);
        }
    }

    private boolean isScalingSupportLimited() {
        return Environment.isJre8();
    }
}
