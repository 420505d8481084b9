/*
 * Sends focus, parent-window attach and detach, display and bounds commands for a browser's
 * windowed widget to the engine, and exposes the connection's events to observers. Every command
 * first checks the closed state, then builds a request carrying browser.id() and hands it to
 * rpc.invokeAsync. The browser id alone addresses the widget, and subscriptions are passed
 * straight to the RPC connection.
 */
package com.teamdev.jxbrowser.browser.internal;

import static com.teamdev.jxbrowser.internal.Wrappers.unwrap;
import static com.teamdev.jxbrowser.internal.util.Preconditions.checkNotNull;
import static com.teamdev.jxbrowser.internal.util.Preconditions.checkNotNullEmptyOrBlank;

import com.teamdev.jxbrowser.browser.event.internal.WindowedWidgetEvent;
import com.teamdev.jxbrowser.browser.internal.rpc.Bounds;
import com.teamdev.jxbrowser.browser.internal.rpc.DisplayId;
import com.teamdev.jxbrowser.browser.internal.rpc.ParentWindow;
import com.teamdev.jxbrowser.browser.internal.rpc.WindowedWidgetStub;
import com.teamdev.jxbrowser.event.Observable;
import com.teamdev.jxbrowser.event.Observer;
import com.teamdev.jxbrowser.event.Subscription;
import com.teamdev.jxbrowser.internal.CloseableImpl;
import com.teamdev.jxbrowser.internal.rpc.NewServiceConnection;
import com.teamdev.jxbrowser.ui.Rect;

public class WindowedWidget extends CloseableImpl<WindowedWidget>
        implements Observable<WindowedWidgetEvent> {

    private final BrowserImpl browser;
    private final NewServiceConnection<WindowedWidgetStub> rpc;

    /**
     * Creates a new instance of {@link WindowedWidget} with the specified browser.
     */
    public WindowedWidget(BrowserImpl browser) {
        checkNotNull(browser);
        this.browser = browser;
        // The connection is keyed by the browser id, so this widget shares the browser's identity
        // instead of having its own id.
        this.rpc = new NewServiceConnection<>(browser.id(), browser.engine()
                                                                   .connection(),
                                              WindowedWidgetStub::new);
    }

    public void focus() {
        checkNotClosed();
        rpc.invokeAsync(rpc.stub()::focus, browser.id());
    }

    public void unfocus() {
        checkNotClosed();
        rpc.invokeAsync(rpc.stub()::unfocus, browser.id());
    }

    /**
     * The window handle is passed through as the given long value and paired with the browser id
     * in a ParentWindow request.
     */
    public void attach(long windowHandle) {
        checkNotClosed();
        ParentWindow request = ParentWindow.newBuilder()
                                           .setBrowserId(browser.id())
                                           .setWindowHandle(windowHandle)
                                           .build();
        rpc.invokeAsync(rpc.stub()::attach, request);
    }

    public void detach() {
        checkNotClosed();
        rpc.invokeAsync(rpc.stub()::detach, browser.id());
    }

    public void displayId(String displayId) {
        checkNotNullEmptyOrBlank(displayId);
        checkNotClosed();
        DisplayId request = DisplayId.newBuilder()
                                     .setBrowserId(browser.id())
                                     .setDisplayId(displayId)
                                     .build();
        rpc.invokeAsync(rpc.stub()::setDisplay, request);
    }

    /**
     * bounds() and boundsOnScreen() build the same Bounds message; only the stub method that
     * receives it differs, and that method picks the coordinate space.
     */
    public void bounds(Rect rect) {
        checkNotClosed();
        Bounds request = Bounds.newBuilder()
                               .setBrowserId(browser.id())
                               .setWidgetBounds(unwrap(rect,
                                                       com.teamdev.jxbrowser.ui.internal.rpc.Rect.class))
                               .build();
        rpc.invokeAsync(rpc.stub()::setBounds, request);
    }

    public void boundsOnScreen(Rect rect) {
        checkNotClosed();
        Bounds request = Bounds.newBuilder()
                               .setBrowserId(browser.id())
                               .setWidgetBounds(unwrap(rect,
                                                       com.teamdev.jxbrowser.ui.internal.rpc.Rect.class))
                               .build();
        rpc.invokeAsync(rpc.stub()::setBoundsInScreen, request);
    }

    @Override
    public <E extends WindowedWidgetEvent> Subscription on(Class<E> eventClass, Observer<E> observer) {
        // Observers subscribe directly on the rpc connection, which is the only event source here.
        return rpc.on(eventClass, observer);
    }
}
