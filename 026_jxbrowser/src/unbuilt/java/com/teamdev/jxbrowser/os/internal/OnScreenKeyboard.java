/*
 * Connects the Windows on-screen keyboard to browser engines in both directions. Each instance
 * opens an RPC connection to one engine and joins a shared static list. It answers the engine's
 * show and hide requests by calling the native toolkit library. Native keyboard events reach
 * Callback, which is registered per window and passes them to every listed instance as
 * asynchronous notifications. cleanup removes an instance from the list, and isEnabled gates every
 * part of this.
 */
package com.teamdev.jxbrowser.os.internal;

import com.teamdev.jxbrowser.browser.internal.rpc.WindowHandle;
import com.teamdev.jxbrowser.engine.internal.EngineImpl;
import com.teamdev.jxbrowser.internal.Maybe;
import com.teamdev.jxbrowser.internal.ToolkitLibrary;
import com.teamdev.jxbrowser.internal.Wrappers;
import com.teamdev.jxbrowser.internal.rpc.ServiceConnectionImpl;
import com.teamdev.jxbrowser.os.Environment;
import com.teamdev.jxbrowser.os.callback.internal.HideOnScreenKeyboardCallback;
import com.teamdev.jxbrowser.os.callback.internal.ShowOnScreenKeyboardCallback;
import com.teamdev.jxbrowser.os.internal.rpc.HideOnScreenKeyboard;
import com.teamdev.jxbrowser.os.internal.rpc.NotifyOnScreenKeyboardHiddenRequest;
import com.teamdev.jxbrowser.os.internal.rpc.NotifyOnScreenKeyboardShownRequest;
import com.teamdev.jxbrowser.os.internal.rpc.OnScreenKeyboardStub;
import com.teamdev.jxbrowser.ui.internal.Geometry;
import com.teamdev.jxbrowser.ui.internal.rpc.Rect;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OnScreenKeyboard {

    /**
     * Connection to one engine's on-screen keyboard service, used both for incoming callbacks and
     * outgoing notifications.
     */
    private final ServiceConnectionImpl<OnScreenKeyboardStub> rpc;

    /**
     * Shared by all engines and read by Callback on native events. Iterating it must hold its
     * monitor, because a synchronized list does not lock its iterators.
     */
    private static final List<OnScreenKeyboard> keyboards =
            Collections.synchronizedList(new ArrayList<>());

    private OnScreenKeyboard(EngineImpl engine) {
        synchronized (keyboards) {
            keyboards.add(this);
        }

        this.rpc = new ServiceConnectionImpl<>(engine.id(), engine.connection(),
                OnScreenKeyboardStub::new);
        // The native result tells the engine whether the keyboard actually appeared, and is sent
        // back through proceed.
        this.rpc.set(ShowOnScreenKeyboardCallback.class, params -> {
            boolean isShown = ToolkitLibrary.instance().showOnScreenKeyboard(
                    params.windowHandle().getValue()
            );
            return ShowOnScreenKeyboardCallback.Response.proceed(isShown);
        });
        this.rpc.set(HideOnScreenKeyboardCallback.class, params -> {
            ToolkitLibrary.instance().hideOnScreenKeyboard(
                    params.windowHandle().getValue()
            );
            // Hiding returns no data, so an empty response serves as the acknowledgement.
            return HideOnScreenKeyboard.Response.newBuilder().build();
        });
    }

    /**
     * Until this runs, native keyboard events keep going to this instance's engine.
     */
    public void cleanup() {
        synchronized (keyboards) {
            keyboards.remove(this);
        }
    }

    public static Maybe<OnScreenKeyboard> maybeNewInstance(EngineImpl engine) {
        // Constructs only when isEnabled holds; otherwise the supplier yields null and no
        // connection or list entry is made.
        return Maybe.of(() -> isEnabled() ? new OnScreenKeyboard(engine) : null);
    }

    private void notifyShown(WindowHandle windowHandle, int x, int y, int w, int h) {
        // Turns native coordinates into the RPC rectangle; for example x=0, y=600, w=1280, h=400
        // marks the lower 400 pixels of a 1280-wide window as covered.
        Rect occludedRect = Wrappers.unwrap(Geometry.newRect(x, y, w, h), Rect.class);
        NotifyOnScreenKeyboardShownRequest.Builder builder = NotifyOnScreenKeyboardShownRequest
                .newBuilder().setOccludedRect(occludedRect).setWindowHandle(windowHandle);

        // Sent asynchronously; the engine's reply is empty and is not used.
        rpc.invokeAsync(rpc.stub()::notifyOnScreenKeyboardShown, builder.build());
    }

    private void notifyHidden(WindowHandle windowHandle) {
        NotifyOnScreenKeyboardHiddenRequest.Builder builder = NotifyOnScreenKeyboardHiddenRequest
                .newBuilder().setWindowHandle(windowHandle);

        rpc.invokeAsync(rpc.stub()::notifyOnScreenKeyboardHidden, builder.build());
    }

    public static void registerWindowIfEnabled(long windowHandle) {
        if (isEnabled()) {
            // Each window gets its own Callback, but every Callback reads the same static
            // keyboards list.
            ToolkitLibrary.instance().registerOskEventHandler(windowHandle, new Callback());
        }
    }

    public static void unregisterWindowIfEnabled(long windowHandle) {
        if (isEnabled()) {
            ToolkitLibrary.instance().unregisterOskEventHandler(windowHandle);
        }
    }

    public static boolean isEnabled() {
        // Boolean.getBoolean is true only when the property equals "true", ignoring case, so
        // jxbrowser.legacy.osk=true turns this path off.
        return Environment.isWindows() && !Boolean.getBoolean("jxbrowser.legacy.osk");
    }

    /**
     * Receives on-screen keyboard events from the native toolkit library.
     */
    public static class Callback {

        /**
         * Called from native code, so Java sees no callers.
         */
        @SuppressWarnings("unused")
        public void onShow(long windowHandle, int x, int y, int w, int h) {
            // The event carries a window handle but no engine, so every registered engine is told.
            // The lock guards iteration against concurrent add or remove.
            synchronized (keyboards) {
                for (OnScreenKeyboard keyboard : keyboards) {
                    keyboard.notifyShown(WindowHandle.newBuilder().setValue(windowHandle).build(),
                            x, y, w, h);
                }
            }
        }

        @SuppressWarnings("unused")
        public void onHide(long windowHandle) {
            synchronized (keyboards) {
                for (OnScreenKeyboard keyboard : keyboards) {
                    // Same fan-out as onShow, without a rectangle.
                    keyboard.notifyHidden(WindowHandle.newBuilder().setValue(windowHandle).build());
                }
            }
        }
    }
}
