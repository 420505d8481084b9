package com.teamdev.jxbrowser.view.javafx.internal.window.reflection;

import java.lang.reflect.Method;
import java.util.Optional;

import javafx.stage.Window;

/**
 * The toolkit's own window behind a JavaFX {@link Window} ({@code com.sun.glass.ui.Window}),
 * reached through the JavaFX internal API by reflection: its native handles.
 */
public final class PlatformWindow {

    private final Object glassWindow;

    private PlatformWindow(Object glassWindow) {
        this.glassWindow = glassWindow;
    }

    /**
     * The platform window of a showing JavaFX window, if the internal API can be reached.
     */
    public static Optional<PlatformWindow> from(Window window) {
        try {
            Method getPeer = Window.class.getDeclaredMethod("getPeer");
            getPeer.setAccessible(true);
            Object peer = getPeer.invoke(window);
            if (peer == null) {
                return Optional.empty();
            }
            Method getPlatformWindow = peer.getClass().getMethod("getPlatformWindow");
            getPlatformWindow.setAccessible(true);
            Object glassWindow = getPlatformWindow.invoke(peer);
            return Optional.ofNullable(glassWindow).map(PlatformWindow::new);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return Optional.empty();
        }
    }

    /**
     * The native window (an X11 window on Linux, an HWND on Windows).
     */
    public Optional<Long> getNativeWindow() {
        return handle("getNativeWindow");
    }

    /**
     * The native handle of the window (Windows with JRE 8).
     */
    public Optional<Long> getNativeHandle() {
        return handle("getNativeHandle");
    }

    /**
     * The native view of the window (macOS).
     */
    public Optional<Long> getNativeView() {
        return handle("getNativeView");
    }

    private Optional<Long> handle(String name) {
        try {
            Method method = findMethod(glassWindow.getClass(), name);
            method.setAccessible(true);
            long handle = (long) method.invoke(glassWindow);
            return handle == 0 ? Optional.empty() : Optional.of(handle);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return Optional.empty();
        }
    }

    private static Method findMethod(Class<?> type, String name) throws NoSuchMethodException {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                return c.getDeclaredMethod(name);
            } catch (NoSuchMethodException e) {
                // look in the superclass
            }
        }
        throw new NoSuchMethodException(name);
    }
}
