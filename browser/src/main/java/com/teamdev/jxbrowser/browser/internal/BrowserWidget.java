package com.teamdev.jxbrowser.browser.internal;

import static com.teamdev.jxbrowser.internal.util.Preconditions.checkNotNull;

import com.teamdev.jxbrowser.browser.internal.rpc.BrowserWidgetStub;
import com.teamdev.jxbrowser.browser.internal.rpc.DragEndRequest;
import com.teamdev.jxbrowser.browser.internal.rpc.DragEnterRequest;
import com.teamdev.jxbrowser.browser.internal.rpc.DragOperation;
import com.teamdev.jxbrowser.browser.internal.rpc.DragOverRequest;
import com.teamdev.jxbrowser.browser.internal.rpc.DropData;
import com.teamdev.jxbrowser.browser.internal.rpc.DropMetadata;
import com.teamdev.jxbrowser.browser.internal.rpc.DropRequest;
import com.teamdev.jxbrowser.browser.internal.rpc.ForcedScaleFactor;
import com.teamdev.jxbrowser.browser.internal.rpc.GpuStub;
import com.teamdev.jxbrowser.browser.internal.rpc.HostWindow;
import com.teamdev.jxbrowser.browser.internal.rpc.ParentWindow;
import com.teamdev.jxbrowser.browser.internal.rpc.WidgetBounds;
import com.teamdev.jxbrowser.browser.internal.rpc.WidgetDisplay;
import com.teamdev.jxbrowser.browser.internal.rpc.WindowHandle;
import com.teamdev.jxbrowser.callback.Callback;
import com.teamdev.jxbrowser.callback.internal.CallbackManager;
import com.teamdev.jxbrowser.deps.com.google.protobuf.BoolValue;
import com.teamdev.jxbrowser.event.Event;
import com.teamdev.jxbrowser.event.Observer;
import com.teamdev.jxbrowser.event.Subscription;
import com.teamdev.jxbrowser.event.internal.EventSourceManager;
import com.teamdev.jxbrowser.internal.rpc.NewServiceConnection;
import com.teamdev.jxbrowser.internal.rpc.transport.Connection;
import com.teamdev.jxbrowser.ui.Point;
import com.teamdev.jxbrowser.ui.Rect;
import com.teamdev.jxbrowser.ui.Size;
import com.teamdev.jxbrowser.ui.event.KeyPressed;
import com.teamdev.jxbrowser.ui.event.KeyReleased;
import com.teamdev.jxbrowser.ui.event.KeyTyped;
import com.teamdev.jxbrowser.ui.event.MouseDragged;
import com.teamdev.jxbrowser.ui.event.MouseEntered;
import com.teamdev.jxbrowser.ui.event.MouseExited;
import com.teamdev.jxbrowser.ui.event.MouseMoved;
import com.teamdev.jxbrowser.ui.event.MousePressed;
import com.teamdev.jxbrowser.ui.event.MouseReleased;
import com.teamdev.jxbrowser.ui.event.MouseWheel;
import com.teamdev.jxbrowser.ui.event.internal.rpc.NativeKeyEvent;
import com.teamdev.jxbrowser.ui.event.internal.rpc.NativeMouseEvent;
import com.teamdev.jxbrowser.ui.event.internal.rpc.NativeWindowsTouchEvent;
import java.util.Optional;

/**
 * The native widget of a browser, which a view shows: its place, display and host window, its
 * visibility and focus, the input and drag-and-drop the view forwards, and the widget's own events
 * and callbacks (cursor, tooltip, tabbing, drop-downs, painting, drag start, focus requests).
 */
public final class BrowserWidget {

    private final BrowserImpl browser;
    private final NewServiceConnection<BrowserWidgetStub> rpc;
    private final EventSourceManager eventSourceManager;
    private final CallbackManager callbackManager;
    private volatile Rect lastBoundsInWindow = Rect.of(0, 0, 0, 0);
    private volatile Rect lastBoundsInScreen = Rect.of(0, 0, 0, 0);
    private final Connection connection;
    private Ime ime;

    BrowserWidget(Connection connection, BrowserImpl browser) {
        checkNotNull(connection);
        checkNotNull(browser);
        this.browser = browser;
        this.connection = connection;
        this.rpc = new NewServiceConnection<>(browser.id(), connection, BrowserWidgetStub::new);
        this.eventSourceManager = new EventSourceManager();
        this.eventSourceManager.addEventSource(rpc);
        this.callbackManager = new CallbackManager();
        this.callbackManager.addInvoker(rpc);
        // Frames come through the engine's GPU service (PaintCallback).
        this.callbackManager.addInvoker(new NewServiceConnection<>(browser.id(), connection, GpuStub::new));
    }

    /**
     * The browser this widget shows.
     */
    public BrowserImpl browser() {
        return browser;
    }

    /**
     * The widget is closed together with its browser.
     */
    public boolean isClosed() {
        return browser.isClosed();
    }

    public <E extends Event> Subscription on(Class<E> eventClass, Observer<E> observer) {
        return eventSourceManager.on(eventClass, observer);
    }

    public <C extends Callback> C set(Class<C> callbackClass, C callback) {
        return callbackManager.set(callbackClass, callback);
    }

    public <C extends Callback> C remove(Class<C> callbackClass) {
        return callbackManager.remove(callbackClass);
    }

    public void show() {
        rpc.invoke(rpc.stub()::show, browser.id());
    }

    public void hide() {
        rpc.invoke(rpc.stub()::hide, browser.id());
    }

    public void focus() {
        rpc.invoke(rpc.stub()::focus, browser.id());
    }

    /**
     * Focuses the widget for the given cause. The engine's focus call names the browser only, so
     * the cause decides nothing there.
     */
    public void focus(FocusCause cause) {
        checkNotNull(cause);
        focus();
    }

    public void unfocus() {
        rpc.invoke(rpc.stub()::unfocus, browser.id());
    }

    public void minimize() {
        rpc.invoke(rpc.stub()::minimize, browser.id());
    }

    public void restore() {
        rpc.invoke(rpc.stub()::restore, browser.id());
    }

    /**
     * Places the widget in the host window; its bounds on the screen stay the last ones given.
     */
    public void bounds(Rect boundsInWindow) {
        bounds(boundsInWindow, lastBoundsInScreen);
    }

    /**
     * Places the widget on the screen; its bounds in the host window stay the last ones given.
     */
    public void boundsInScreen(Rect boundsInScreen) {
        bounds(lastBoundsInWindow, boundsInScreen);
    }

    /**
     * Places the widget: its bounds in the host window and on the screen.
     */
    public void bounds(Rect boundsInWindow, Rect boundsInScreen) {
        checkNotNull(boundsInWindow);
        checkNotNull(boundsInScreen);
        lastBoundsInWindow = boundsInWindow;
        lastBoundsInScreen = boundsInScreen;
        rpc.invoke(rpc.stub()::setBounds,
                   WidgetBounds.newBuilder()
                               .setBrowserId(browser.id())
                               .setBoundsInWindow((com.teamdev.jxbrowser.ui.internal.rpc.Rect) boundsInWindow)
                               .setBoundsInScreen((com.teamdev.jxbrowser.ui.internal.rpc.Rect) boundsInScreen)
                               .build());
    }

    /**
     * Tells the widget the display it is shown on.
     */
    public void displayId(String displayId) {
        checkNotNull(displayId);
        rpc.invoke(rpc.stub()::setDisplay,
                   WidgetDisplay.newBuilder()
                                .setBrowserId(browser.id())
                                .setDisplayId(displayId)
                                .build());
    }

    /**
     * Tells the widget the native handle of the window that hosts it.
     */
    public void assignHostWindow(long windowHandle) {
        rpc.invoke(rpc.stub()::assignHostWindow,
                   HostWindow.newBuilder()
                             .setBrowserId(browser.id())
                             .setWindowHandle(windowHandle)
                             .build());
    }

    /**
     * Makes the widget use the given scale factor instead of its display's.
     */
    public void setForcedScaleFactor(double scaleFactor) {
        rpc.invoke(rpc.stub()::setForcedScaleFactor,
                   ForcedScaleFactor.newBuilder()
                                    .setBrowserId(browser.id())
                                    .setScaleFactor(scaleFactor)
                                    .build());
    }

    public void dispatch(KeyPressed event) {
        browser.dispatch(event);
    }

    public void dispatch(KeyReleased event) {
        browser.dispatch(event);
    }

    public void dispatch(KeyTyped event) {
        browser.dispatch(event);
    }

    public void dispatch(MousePressed event) {
        browser.dispatch(event);
    }

    public void dispatch(MouseReleased event) {
        browser.dispatch(event);
    }

    public void dispatch(MouseEntered event) {
        browser.dispatch(event);
    }

    public void dispatch(MouseExited event) {
        browser.dispatch(event);
    }

    public void dispatch(MouseDragged event) {
        browser.dispatch(event);
    }

    public void dispatch(MouseMoved event) {
        browser.dispatch(event);
    }

    public void dispatch(MouseWheel event) {
        browser.dispatch(event);
    }

    public void dispatch(NativeKeyEvent event) {
        browser.dispatch(event);
    }

    public void dispatch(NativeMouseEvent event) {
        browser.dispatch(event);
    }

    public void dispatch(NativeWindowsTouchEvent event) {
        browser.dispatch(event);
    }

    /**
     * The input method through which a view composes text in the page.
     */
    public synchronized Ime ime() {
        if (ime == null) {
            ime = new Ime(connection, browser);
        }
        return ime;
    }

    /**
     * The view has shown the last frame it got. The engine's protocol has no message for this, so
     * nothing is sent; the engine paints the next frame when the page changes.
     */
    public void onPainted() {
    }

    /**
     * The engine's own native window of the browser, which a windowed view embeds, if it has one.
     */
    public Optional<WindowHandle> chromiumWindowHandle() {
        WindowHandle handle = rpc.invoke(rpc.stub()::getChromiumWindow, browser.id());
        return handle.getValue() == 0 ? Optional.empty() : Optional.of(handle);
    }

    /**
     * Tells the engine that its window now lives in the native window of the handle, at the size.
     */
    public void notifyParentWindowChanged(long windowHandle, Size size) {
        rpc.invoke(rpc.stub()::notifyParentWindowChanged, parentWindow(windowHandle, size));
    }

    /**
     * Puts the engine's window into the native window of the handle, at the size; then runs
     * {@code onAttached}, or {@code onFailed} when the engine could not.
     */
    public void attach(long windowHandle, Runnable onAttached, Runnable onFailed, Size size) {
        checkNotNull(onAttached);
        checkNotNull(onFailed);
        BoolValue attached = rpc.invoke(rpc.stub()::attach, parentWindow(windowHandle, size));
        if (attached.getValue()) {
            onAttached.run();
        } else {
            onFailed.run();
        }
    }

    private ParentWindow parentWindow(long windowHandle, Size size) {
        checkNotNull(size);
        return ParentWindow.newBuilder()
                           .setBrowserId(browser.id())
                           .setWindowHandle(windowHandle)
                           .setSize((com.teamdev.jxbrowser.ui.internal.rpc.Size) size)
                           .build();
    }

    /**
     * A drag from outside enters the widget.
     */
    public void dragEnter(DropMetadata dropMetadata, Point localPoint, Point screenPoint,
                          int allowedOperations) {
        rpc.invoke(rpc.stub()::dragEnter,
                   DragEnterRequest.newBuilder()
                                   .setBrowserId(browser.id())
                                   .setDropMetadata(dropMetadata)
                                   .setLocalPoint((com.teamdev.jxbrowser.ui.internal.rpc.Point) localPoint)
                                   .setScreenPoint((com.teamdev.jxbrowser.ui.internal.rpc.Point) screenPoint)
                                   .setAllowedOperations(allowedOperations)
                                   .build());
    }

    public void dragOver(Point localPoint, Point screenPoint, int allowedOperations) {
        rpc.invoke(rpc.stub()::dragOver,
                   DragOverRequest.newBuilder()
                                  .setBrowserId(browser.id())
                                  .setLocalPoint((com.teamdev.jxbrowser.ui.internal.rpc.Point) localPoint)
                                  .setScreenPoint((com.teamdev.jxbrowser.ui.internal.rpc.Point) screenPoint)
                                  .setAllowedOperations(allowedOperations)
                                  .build());
    }

    public void dragLeave() {
        rpc.invoke(rpc.stub()::dragLeave, browser.id());
    }

    public void drop(DropData dropData, Point localPoint, Point screenPoint) {
        rpc.invoke(rpc.stub()::drop,
                   DropRequest.newBuilder()
                              .setBrowserId(browser.id())
                              .setDropData(dropData)
                              .setLocalPoint((com.teamdev.jxbrowser.ui.internal.rpc.Point) localPoint)
                              .setScreenPoint((com.teamdev.jxbrowser.ui.internal.rpc.Point) screenPoint)
                              .build());
    }

    /**
     * A drag the widget started ends with the given operation.
     */
    public void dragEnd(Point localPoint, Point screenPoint, DragOperation operation) {
        rpc.invoke(rpc.stub()::dragEnd,
                   DragEndRequest.newBuilder()
                                 .setBrowserId(browser.id())
                                 .setLocalPoint((com.teamdev.jxbrowser.ui.internal.rpc.Point) localPoint)
                                 .setScreenPoint((com.teamdev.jxbrowser.ui.internal.rpc.Point) screenPoint)
                                 .setOperation(operation)
                                 .build());
    }

    /**
     * Attaches the widget to the native window or view of the given handle.
     */
    public void attach(long windowHandle) {
        assignHostWindow(windowHandle);
    }

    /**
     * What gives a widget the focus: a mouse press on it, a traversal key, or the program.
     */
    public enum FocusCause {
        MOUSE,
        KEYBOARD,
        PROGRAM
    }

    private NewServiceConnection<GpuStub> gpu;

    /**
     * Asks the engine to paint the last frame of the browser again, for a view that has just been
     * shown.
     */
    public synchronized void requestLastRenderedFrame() {
        if (gpu == null) {
            gpu = new NewServiceConnection<>(browser.id(), connection, GpuStub::new);
        }
        gpu.invoke(gpu.stub()::resendLastFrame, browser.id());
    }
}
