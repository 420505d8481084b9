/*
 * Maps a JavaFX Window to a native view handle: reflection fetches the window's toolkit stage peer
 * and its raw handle, then the glass windows are scanned for one with an equal raw handle, whose
 * view's native view is returned; findNativeHandle turns 0 into empty.
 */
package com.teamdev.jxbrowser.view.javafx.internal.java9.platform;

import com.sun.javafx.tk.TKStage;
import com.teamdev.jxbrowser.internal.util.ReflectionUtil;
import com.teamdev.jxbrowser.view.javafx.internal.java9.PlatformImpl;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Optional;

import javafx.stage.Window;

public final class PlatformImplMac extends PlatformImpl {

    @Override
    public Optional<Long> findNativeHandle(Window window) {
        long handle = getWindowHandle(window);
        // Zero means no glass window matched, so callers get an empty Optional.
        return handle == 0 ? Optional.empty() : Optional.of(handle);
    }

    public long getWindowHandle(Window window) {
        Method getPeerMethod =
                ReflectionUtil.getMethod("com.sun.javafx.stage.WindowHelper",
                          "getPeer", new Class[]{Window.class});
        // getPeer is invoked statically, so the receiver is null.
        TKStage tkStage = (TKStage) ReflectionUtil.invoke(null, getPeerMethod, new Object[]{window});

        Method getRawHandleMethod = ReflectionUtil.getMethod(TKStage.class, "getRawHandle", new Class[0]);
        Long handle = (Long) ReflectionUtil.invoke(tkStage, getRawHandleMethod, new Object[0]);

        List<com.sun.glass.ui.Window> windows = com.sun.glass.ui.Window.getWindows();
        Method windowRawHandleMethod = ReflectionUtil.getMethod(com.sun.glass.ui.Window.class, "getRawHandle",
                new Class[0]);

        for (com.sun.glass.ui.Window platformWindow : windows) {
            Object rawHandle = ReflectionUtil.invoke(platformWindow, windowRawHandleMethod, new Object[0]);
            // Equality needs the same boxed type and value as the stage's Long handle.
            if (rawHandle.equals(handle)) {
                return platformWindow.getView().getNativeView();
            }
        }
        // Reached when no glass window shares the stage's raw handle.
        return 0L;
    }
}
