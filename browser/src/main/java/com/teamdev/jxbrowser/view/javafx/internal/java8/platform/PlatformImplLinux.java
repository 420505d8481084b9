/*
 * Finds the native window handle of a JavaFX 8 window on Linux by reflectively calling two
 * non-public accessors in turn, from the stage peer to its platform window to its native window
 * value. Any error along that chain is logged and gives an empty result.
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
public final class PlatformImplLinux extends PlatformImpl {

    @Override
    public Optional<Long> findNativeHandle(Window window) {
        try {
            TKStage tkStage = peerOf(window);
            // getDeclaredMethod searches only the peer's own runtime class, not its superclasses.
            Method getPlatform = tkStage.getClass().getDeclaredMethod("getPlatformWindow");
            getPlatform.setAccessible(true);
            Object platform = getPlatform.invoke(tkStage);
            Method getNative = platform.getClass().getMethod("getNativeWindow");
            getNative.setAccessible(true);
            Object handle = getNative.invoke(platform);
            // A result that is not a Long throws ClassCastException, which the catch below turns
            // into an empty Optional.
            return Optional.ofNullable((Long) handle);
        } catch (Throwable throwable) {
            Logger.warn("Failed to get native window handle.", throwable);
        }
        return Optional.empty();
    }

    @Override
    public boolean isDpiAware(double deviceScaleFactor) {
        // The result is false for every scale factor.
        return false;
    }
}
