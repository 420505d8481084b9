/*
 * Finds the native handle of a JavaFX window on Windows by reflecting through the toolkit stage
 * peer into its platform window, and decides DPI awareness from the device scale factor. Any
 * failure in the reflective chain is logged and yields an empty result.
 */
package com.teamdev.jxbrowser.view.javafx.internal.java8.platform;

import com.sun.javafx.tk.TKStage;
import com.teamdev.jxbrowser.deps.com.google.common.math.DoubleMath;
import com.teamdev.jxbrowser.logging.Logger;
import com.teamdev.jxbrowser.view.javafx.internal.java8.PlatformImpl;

import java.lang.reflect.Method;
import java.util.Optional;

import javafx.stage.Window;

/**
 * @see com.teamdev.jxbrowser.view.javafx.internal.java8.PlatformImpl
 */
public final class PlatformImplWin extends PlatformImpl {

    @Override
    public Optional<Long> findNativeHandle(Window window) {
        try {
            TKStage tkStage = peerOf(window);
            // getDeclaredMethod finds only methods declared on the peer's own class, and
            // setAccessible lets a non-public one be invoked.
            Method getPlatform = tkStage.getClass().getDeclaredMethod("getPlatformWindow");
            getPlatform.setAccessible(true);
            Object platform = getPlatform.invoke(tkStage);
            // On this platform the handle comes from getNativeHandle.
            Method getNative = platform.getClass().getMethod("getNativeHandle");
            getNative.setAccessible(true);
            Object handle = getNative.invoke(platform);
            // A null handle gives empty; a non-Long result throws ClassCastException, which is
            // caught below.
            return Optional.ofNullable((Long) handle);
        } catch (Throwable throwable) {
            Logger.warn("Failed to get native window handle.", throwable);
        }
        return Optional.empty();
    }

    @Override
    public boolean isDpiAware(double deviceScaleFactor) {
        // Only factors within EPSILON of 1.25 report false. For example, 1.250001 gives false,
        // while 1.2501, 1.0 and 1.5 give true.
        return !DoubleMath.fuzzyEquals(deviceScaleFactor, 1.25, EPSILON);
    }

    /**
     * Absolute tolerance for fuzzyEquals, so factors from 1.24999 to 1.25001 inclusive count as
     * 1.25.
     */
    private static final double EPSILON = 0.00001;

}
