package com.teamdev.jxbrowser.browser.internal;

import static com.teamdev.jxbrowser.internal.util.Preconditions.checkNotNull;

import com.teamdev.jxbrowser.deps.com.google.protobuf.InvalidProtocolBufferException;
import com.teamdev.jxbrowser.internal.ToolkitLibrary;
import com.teamdev.jxbrowser.logging.Logger;
import com.teamdev.jxbrowser.ui.Rect;
import com.teamdev.jxbrowser.ui.event.internal.rpc.NativeKeyEvent;
import com.teamdev.jxbrowser.ui.event.internal.rpc.NativeMouseEvent;
import com.teamdev.jxbrowser.ui.event.internal.rpc.NativeWindowsTouchEvent;

/**
 * Listens to the raw input of a native host window through the toolkit library and hands each
 * event to an {@link EventInterceptor}, which passes it on to the browser. Key events go on only
 * while the view has the focus; mouse events only after the mouse has entered the view.
 *
 * <p>A DPI aware listener reads mouse coordinates in physical pixels, a DPI unaware one in the
 * scaled coordinates of the window.
 */
public final class NativeEventListener {

    private final BrowserWidget widget;
    private final EventInterceptor interceptor;
    private final boolean dpiAware;
    private volatile long windowHandle;
    private volatile boolean focused;
    private volatile boolean mouseInside;
    private volatile Rect bounds = Rect.of(0, 0, 0, 0);

    public static NativeEventListener createDpiAware(BrowserWidget widget,
                                                     EventInterceptor interceptor) {
        return new NativeEventListener(widget, interceptor, true);
    }

    public static NativeEventListener createDpiUnaware(BrowserWidget widget,
                                                       EventInterceptor interceptor) {
        return new NativeEventListener(widget, interceptor, false);
    }

    private NativeEventListener(BrowserWidget widget, EventInterceptor interceptor,
                                boolean dpiAware) {
        this.widget = checkNotNull(widget);
        this.interceptor = checkNotNull(interceptor);
        this.dpiAware = dpiAware;
    }

    /**
     * Starts listening to the window of the handle.
     */
    public void start(long windowHandle, boolean focused) {
        this.windowHandle = windowHandle;
        this.focused = focused;
        ToolkitLibrary.instance().addNativeEventListener(windowHandle, dpiAware, this);
    }

    public void stop() {
        long handle = windowHandle;
        windowHandle = 0;
        mouseInside = false;
        if (handle != 0) {
            ToolkitLibrary.instance().removeNativeEventListener(handle);
        }
    }

    public boolean isActive() {
        return windowHandle != 0;
    }

    public void mouseEntered() {
        mouseInside = true;
    }

    public void focusGained() {
        focused = true;
    }

    public void focusLost() {
        focused = false;
    }

    /**
     * The bounds of the view in its window, where mouse events are the browser's.
     */
    public void updateBounds(Rect bounds) {
        this.bounds = checkNotNull(bounds);
    }

    /**
     * A key event of the window, as the toolkit library serializes it.
     */
    public void onKeyEvent(byte[] event) {
        if (focused && !widget.isClosed()) {
            try {
                interceptor.intercept(NativeKeyEvent.parseFrom(event));
            } catch (InvalidProtocolBufferException e) {
                Logger.error("Failed to read a native key event", e);
            }
        }
    }

    /**
     * A mouse event of the window and its kind, as the toolkit library serializes it.
     */
    public void onMouseEvent(byte[] event, int type) {
        if (mouseInside && !widget.isClosed()) {
            try {
                interceptor.intercept(NativeMouseEvent.parseFrom(event),
                        EventInterceptor.MouseEventType.values()[type]);
            } catch (InvalidProtocolBufferException e) {
                Logger.error("Failed to read a native mouse event", e);
            }
        }
    }

    /**
     * A touch event of the window, as the toolkit library serializes it.
     */
    public void onTouchEvent(byte[] event) {
        if (!widget.isClosed()) {
            try {
                interceptor.intercept(NativeWindowsTouchEvent.parseFrom(event));
            } catch (InvalidProtocolBufferException e) {
                Logger.error("Failed to read a native touch event", e);
            }
        }
    }

    /**
     * Decides what becomes of the native events the listener gets: a view passes them to the
     * browser, or keeps them.
     */
    public interface EventInterceptor {

        void intercept(NativeKeyEvent keyEvent);

        void intercept(NativeWindowsTouchEvent touchEvent);

        void intercept(NativeMouseEvent mouseEvent, MouseEventType eventType);

        /**
         * The kinds of native mouse events.
         */
        enum MouseEventType {
            PRESS,
            RELEASE,
            MOVE,
            ENTER,
            EXIT,
            WHEEL
        }
    }

    public void mouseExited() {
        mouseInside = false;
    }
}
