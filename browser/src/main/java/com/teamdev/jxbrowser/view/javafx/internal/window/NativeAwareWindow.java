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
 * Wraps the {@linkplain Window JavaFX window} to allow its manipulations with the platform-dependent
 * methods.
 */
public final class NativeAwareWindow {

    /**
     * Initialized instance of {@link Window}
     */
    private final Window window;

    /**
     * A native window identifier that was discovered at runtime.
     */
    private Long nativeId;

    /**
     * Creates a new wrapper for the provided window.
     */
    public static NativeAwareWindow newInstance(Window window) {
        Preconditions.checkNotNull(window);
        return new NativeAwareWindow(window);
    }

    private NativeAwareWindow(Window window) {
        this.window = window;
        // Null means no ID has been found yet.
        nativeId = null;
    }

    /**
     * Obtains the underlying {@linkplain Window window}.
     *
     * @return the underlying window
     */
    public Window toolkitWindow() {
        return window;
    }

    public void focusNatively() {
        // Throws IllegalStateException off Windows. Does nothing unless the window is showing and
        // already focused.
        Preconditions.checkState(Environment.isWindows());
        if (window.isShowing() && window.isFocused()) {
            ToolkitLibrary.instance().focusHWND(nativeId());
        }
    }

    /**
     * Attempts to get the identifier of the native window that corresponds
     * to the JavaFX {@linkplain Window window} provided with a constructor.
     */
    public long nativeId() {
        // Throws IllegalStateException when no ID is found, for example while the window is
        // hidden.
        return findNativeId()
                .orElseThrow(() -> new IllegalStateException("Failed to get native widget ID"));
    }

    public Optional<Long> findNativeId() {
        // Only a found ID is cached; a failed lookup is retried on the next call.
        if (nativeId == null) {
            discoverNativeId().ifPresent(id -> nativeId = id);
        }
        return Optional.ofNullable(nativeId);
    }

    private Optional<Long> discoverNativeId() {
        if (!window.isShowing()) {
            Logger.debug("Window must be showing to get its native id");
            return Optional.empty();
        }
        // A window hosted in an AWT panel uses the AWT window's ID first.
        Optional<Long> awtWindowHandle = FxPanel.findFor(window).flatMap(FxPanel::awtWindowId);
        if (awtWindowHandle.isPresent()) {
            return awtWindowHandle;
        }
        // JRE 8, or the legacy-handle system property, uses the internal API; otherwise the owner
        // ID is found through a beacon window.
        if (isScalingSupportLimited() || SystemProperties.hasProperty("jxbrowser.javafx.legacy.handle")) {
            return getHandleFromInternalApi();
        }
        return BeaconWindow.findOwnerId(window);
    }

    /**
     * Attempts to obtain the native ID from the JavaFX internal API.
     */
    private Optional<Long> getHandleFromInternalApi() {
        Optional<PlatformWindow> platformWindow = PlatformWindow.from(window);
        // The internal accessor depends on the platform: native view on macOS, native handle on
        // Windows with JRE 8, native window elsewhere.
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
