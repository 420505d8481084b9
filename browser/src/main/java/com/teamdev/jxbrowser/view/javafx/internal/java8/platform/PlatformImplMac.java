/*
 * Finds the native view handle of a JavaFX 8 window on macOS by reflectively following three
 * getters: stage peer, platform window, content view, then native view. Every failure, including a
 * wrong result type, is logged as a warning and gives an empty Optional.
 */
package com.teamdev.jxbrowser.view.javafx.internal.java8.platform;

import com.sun.javafx.tk.TKStage;
import com.teamdev.jxbrowser.logging.Logger;
import com.teamdev.jxbrowser.view.javafx.internal.java8.PlatformImpl;

import java.lang.reflect.Method;
import java.util.Optional;

import javafx.stage.Window;

/**
 * @see com.teamdev.jxbrowser.view.javafx.internal.java8.PlatformImpl
 */
public final class PlatformImplMac extends PlatformImpl {

    @Override
    public Optional<Long> findNativeHandle(Window window) {
        try {
            TKStage tkStage = peerOf(window);
            // Only the peer's own class is searched here; the later getMethod calls also find
            // inherited public methods.
            Method getPlatformWindow = tkStage.getClass().getDeclaredMethod("getPlatformWindow");
            getPlatformWindow.setAccessible(true);
            Object platformWindow = getPlatformWindow.invoke(tkStage);
            Method getView = platformWindow.getClass().getMethod("getView");
            getView.setAccessible(true);
            Object contentView = getView.invoke(platformWindow);
            // The handle comes from the content view, not from the window object itself.
            Method getNativeView = contentView.getClass().getMethod("getNativeView");
            getNativeView.setAccessible(true);
            Object nativeView = getNativeView.invoke(contentView);
            return Optional.ofNullable((Long) nativeView);
        } catch (Throwable throwable) {
            // Throwable is caught, so errors as well as exceptions lead to the empty return below.
            Logger.warn("Failed to get native window", throwable);
        }
        return Optional.empty();
    }

    @Override
    public boolean isDpiAware(double deviceScaleFactor) {
        // The result is true for every scale factor.
        return true;
    }
}
