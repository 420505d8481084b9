/*
 * Supplies the JavaFX 9+ behaviour of the shared Platform contract, where the impl_ methods of
 * JavaFX 8 are unavailable. Instead it uses helper classes and reflection. The native handle is
 * found by matching the stage peer's raw handle against every glass window and then reading that
 * window's native handle. Lookup failures are logged and return an empty Optional rather than
 * propagating.
 */
package com.teamdev.jxbrowser.view.javafx.internal.java9;

import com.sun.javafx.scene.NodeHelper;
import com.sun.javafx.scene.traversal.Direction;
import com.sun.javafx.tk.TKStage;
import com.teamdev.jxbrowser.internal.util.ReflectionUtil;
import com.teamdev.jxbrowser.logging.Logger;
import com.teamdev.jxbrowser.os.Environment;
import com.teamdev.jxbrowser.view.javafx.internal.Platform;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Optional;

import javafx.scene.Node;
import javafx.stage.Window;

/**
 * A platform implementation for the JavaFX SDK 9.
 */
public class PlatformImpl extends Platform {

    /**
     * Static factory that returns a new instance on each call.
     */
    public static PlatformImpl platformJava9() {
        return new PlatformImpl();
    }

    @Override
    public final void traverseFocus(Node node, Direction direction) {
        // Inside runLater, the non-public traverse method of NodeHelper.NodeAccessor is found and
        // invoked reflectively on the shared accessor.
        runLater(() -> {
            NodeHelper.NodeAccessor accessor = NodeHelper.getNodeAccessor();
            Method traverse = ReflectionUtil.getMethod(NodeHelper.NodeAccessor.class, "traverse",
                                                new Class[]{Node.class, Direction.class});
            ReflectionUtil.invoke(accessor, traverse, new Object[]{node, direction});
        });
    }

    @Override
    public Optional<Object> getEmbeddedOuter(Window window) {
        try {
            // Only a window whose runtime class has a public getHost method gets past this line;
            // for others NoSuchMethodException leads to the empty result.
            Method getHost = window.getClass().getMethod("getHost");
            Object host = getHost.invoke(window);
            // Reads the host's enclosing instance through the synthetic "this$0" field.
            Field outer = host.getClass().getDeclaredField("this$0");
            outer.setAccessible(true);
            return Optional.ofNullable(outer.get(host));
        } catch (Exception e) {
            Logger.debug("Failed to get embedded outer from {0}, reason: {1}",
                         new Object[]{window, e});
            return Optional.empty();
        }
    }

    /**
     * Resolves the glass window behind a JavaFX window by raw-handle identity.
     * WindowHelper.getPeer is static, so it is invoked with a null target. The peer's raw handle
     * is then compared with that of each window in the glass window list.
     */
    protected final Optional<com.sun.glass.ui.Window> getPlatformWindow(Window window) {
        try {
            Method getPeer = ReflectionUtil.getMethod("com.sun.javafx.stage.WindowHelper", "getPeer",
                                               new Class[]{Window.class});
            TKStage tkStage = (TKStage) ReflectionUtil.invoke(null, getPeer, new Object[]{window});
            Method getRawHandle = ReflectionUtil.getMethod(TKStage.class, "getRawHandle", new Class[0]);
            Long tkstageHandle = (Long) ReflectionUtil.invoke(tkStage, getRawHandle, new Object[0]);
            List<com.sun.glass.ui.Window> windows = com.sun.glass.ui.Window.getWindows();
            Method rawHandleMethod = ReflectionUtil.getMethod(com.sun.glass.ui.Window.class, "getRawHandle",
                                                       new Class[0]);
            for (com.sun.glass.ui.Window platformWindow : windows) {
                Object glassWindowHandleValue =
                        ReflectionUtil.invoke(platformWindow, rawHandleMethod, new Object[0]);
                // Boxed values are compared with equals, so equal values match even when they are
                // different Long objects. If no window matches, the loop ends and empty is
                // returned.
                if (glassWindowHandleValue.equals(tkstageHandle)) {
                    return Optional.of(platformWindow);
                }
            }
        } catch (Throwable throwable) {
            Logger.warn("Failed to get native window", throwable);
        }
        return Optional.empty();
    }

    @Override
    public Optional<Long> findNativeHandle(Window window) {
        // Empty when getPlatformWindow finds no matching glass window; otherwise that window's
        // native handle.
        return getPlatformWindow(window).map(com.sun.glass.ui.Window::getNativeWindow);
    }

    @Override
    public final boolean isDpiAware(double deviceScaleFactor) {
        // True on every operating system except Linux, whatever deviceScaleFactor is.
        return !Environment.isLinux();
    }
}
