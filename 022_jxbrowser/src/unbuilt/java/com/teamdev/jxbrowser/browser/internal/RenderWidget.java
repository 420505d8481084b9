/*
 * Forwards focus, geometry, display, keyboard, mouse and drag-and-drop commands for one render
 * widget to the engine, and lets callers observe that widget's events. Most commands check their
 * arguments and the closed state, then build an RPC request tagged with the widget id. Public UI
 * types are turned into their rpc message forms with unwrap, and the request is handed to
 * rpc.invokeAsync. Events reach observers through one EventSourceManager that merges the RPC
 * connection with a local source used for the closing notification. close() fires that
 * notification first, then closes the widget, then detaches both sources.
 */
package com.teamdev.jxbrowser.browser.internal;

import static com.teamdev.jxbrowser.internal.Wrappers.unwrap;
import static com.teamdev.jxbrowser.internal.util.Preconditions.checkArgument;
import static com.teamdev.jxbrowser.internal.util.Preconditions.checkNotNull;
import static com.teamdev.jxbrowser.internal.util.Preconditions.checkNotNullEmptyOrBlank;

import com.teamdev.jxbrowser.browser.event.internal.RenderWidgetClosing;
import com.teamdev.jxbrowser.browser.event.internal.RenderWidgetEvent;
import com.teamdev.jxbrowser.browser.internal.rpc.DragDropRequest;
import com.teamdev.jxbrowser.browser.internal.rpc.DragEndRequest;
import com.teamdev.jxbrowser.browser.internal.rpc.DragEnterRequest;
import com.teamdev.jxbrowser.browser.internal.rpc.DragLeaveRequest;
import com.teamdev.jxbrowser.browser.internal.rpc.DragOperation;
import com.teamdev.jxbrowser.browser.internal.rpc.DragOverRequest;
import com.teamdev.jxbrowser.browser.internal.rpc.DropData;
import com.teamdev.jxbrowser.browser.internal.rpc.KeyPressRequest;
import com.teamdev.jxbrowser.browser.internal.rpc.KeyReleaseRequest;
import com.teamdev.jxbrowser.browser.internal.rpc.KeyTypeRequest;
import com.teamdev.jxbrowser.browser.internal.rpc.MouseDragRequest;
import com.teamdev.jxbrowser.browser.internal.rpc.MouseEnterRequest;
import com.teamdev.jxbrowser.browser.internal.rpc.MouseExitRequest;
import com.teamdev.jxbrowser.browser.internal.rpc.MouseMoveRequest;
import com.teamdev.jxbrowser.browser.internal.rpc.MousePressRequest;
import com.teamdev.jxbrowser.browser.internal.rpc.MouseReleaseRequest;
import com.teamdev.jxbrowser.browser.internal.rpc.MouseWheelRequest;
import com.teamdev.jxbrowser.browser.internal.rpc.RenderWidgetBounds;
import com.teamdev.jxbrowser.browser.internal.rpc.RenderWidgetStub;
import com.teamdev.jxbrowser.browser.internal.rpc.SetDisplayRequest;
import com.teamdev.jxbrowser.event.Observable;
import com.teamdev.jxbrowser.event.Observer;
import com.teamdev.jxbrowser.event.Subscription;
import com.teamdev.jxbrowser.event.internal.CustomEventSource;
import com.teamdev.jxbrowser.event.internal.EventSource;
import com.teamdev.jxbrowser.event.internal.EventSourceManager;
import com.teamdev.jxbrowser.internal.CloseableImpl;
import com.teamdev.jxbrowser.internal.rpc.NewServiceConnection;
import com.teamdev.jxbrowser.internal.rpc.RenderWidgetId;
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

/**
 * The widget id is fixed at construction and is stamped into every request, so one instance always
 * addresses the same engine-side widget.
 */
public final class RenderWidget extends CloseableImpl implements Observable<RenderWidgetEvent> {

    private final BrowserImpl browser;
    private final RenderWidgetId renderWidgetId;
    /**
     * Connection to the render widget service, keyed by the widget id; it is also registered as an
     * event source, so engine-side events reach observers subscribed through on().
     */
    private final NewServiceConnection<RenderWidgetStub> rpc;
    /**
     * Local source created for RenderWidgetClosing; close() uses it to fire that event to
     * observers.
     */
    private final EventSource<RenderWidgetEvent> eventSource;
    /**
     * Merges the rpc connection and the local source so a single on() call covers events from
     * both; close() removes both again.
     */
    private final EventSourceManager eventSourceManager;

    /**
     * Creates a new instance of {@link RenderWidget} with the specified browser and
     * widget ID.
     */
    public RenderWidget(BrowserImpl browser, RenderWidgetId renderWidgetId) {
        checkNotNull(browser);
        checkNotNull(renderWidgetId);
        this.browser = browser;
        this.renderWidgetId = renderWidgetId;
        // The stub is created by RenderWidgetStub::new over the engine's shared connection, and
        // the connection is scoped to this widget id.
        this.rpc = new NewServiceConnection<>(renderWidgetId, browser.engine().connection(),
                                              RenderWidgetStub::new);
        this.eventSource = new CustomEventSource<>(RenderWidgetClosing.class);
        this.eventSourceManager = new EventSourceManager();
        // Both sources are registered before any caller can reach on(), so subscriptions made
        // right after construction already see both kinds of events.
        this.eventSourceManager.addEventSource(rpc);
        this.eventSourceManager.addEventSource(eventSource);
    }

    public RenderWidgetId id() {
        return renderWidgetId;
    }

    public BrowserImpl browser() {
        return browser;
    }

    public void focus() {
        // Sends only the widget id; no request message is built for focus changes.
        rpc.invokeAsync(rpc.stub()::focus, renderWidgetId);
    }

    public void unfocus() {
        rpc.invokeAsync(rpc.stub()::unfocus, renderWidgetId);
    }

    /**
     * Builds a Rect from the size with Rect.of and delegates to bounds(), so resizing gets the
     * same closed check and request path as setting bounds.
     */
    public void resize(Size size) {
        checkNotNull(size);
        bounds(Rect.of(size));
    }

    public void bounds(Rect bounds) {
        checkNotNull(bounds);
        // Arguments are validated before the closed state, so a null rect fails its null check
        // even on a closed widget.
        checkNotClosed();
        // The public Rect is converted to its rpc counterpart with unwrap and paired with the
        // widget id in one bounds message.
        RenderWidgetBounds request = RenderWidgetBounds.newBuilder()
                                                       .setRenderWidgetId(renderWidgetId)
                                                       .setBounds(unwrap(bounds,
                                                                         com.teamdev.jxbrowser.ui.internal.rpc.Rect.class))
                                                       .build();
        rpc.invokeAsync(rpc.stub()::setBounds, request);
    }

    public void boundsInScreen(Rect bounds) {
        checkNotNull(bounds);
        // Screen bounds must have a size that is not empty; bounds() has no such check, so a rect
        // whose size reports isEmpty() is accepted there but fails here.
        checkArgument(!bounds.size()
                             .isEmpty());
        checkNotClosed();
        RenderWidgetBounds request = RenderWidgetBounds.newBuilder()
                                                       .setRenderWidgetId(renderWidgetId)
                                                       .setBounds(unwrap(bounds,
                                                                         com.teamdev.jxbrowser.ui.internal.rpc.Rect.class))
                                                       .build();
        // Uses the same RenderWidgetBounds message as bounds(); only the stub method differs,
        // which selects screen coordinates.
        rpc.invokeAsync(rpc.stub()::setBoundsInScreen, request);
    }

    public void displayId(String displayId) {
        // The display id must be non-null and neither empty nor blank, so "" and "   " both fail
        // before the closed check.
        checkNotNullEmptyOrBlank(displayId);
        checkNotClosed();
        SetDisplayRequest request = SetDisplayRequest.newBuilder()
                                                     .setRenderWidgetId(renderWidgetId)
                                                     .setDisplayId(displayId)
                                                     .build();
        rpc.invokeAsync(rpc.stub()::setDisplay, request);
    }

    /**
     * Each dispatch overload follows one pattern: null and closed checks, unwrap the public event
     * into its rpc class, attach the widget id, and send it through the matching forward stub
     * method. The overload is chosen by the event's static type.
     */
    public void dispatch(KeyPressed event) {
        checkNotNull(event);
        checkNotClosed();
        KeyPressRequest request = KeyPressRequest.newBuilder()
                                                 .setRenderWidgetId(renderWidgetId)
                                                 .setKeyPressed(unwrap(event,
                                                                       com.teamdev.jxbrowser.ui.event.internal.rpc.KeyPressed.class))
                                                 .build();
        // The method returns once the request is handed to invokeAsync; no result from the engine
        // comes back to the caller.
        rpc.invokeAsync(rpc.stub()::forwardKeyPress, request);
    }

    public void dispatch(KeyReleased event) {
        checkNotNull(event);
        checkNotClosed();
        KeyReleaseRequest request = KeyReleaseRequest.newBuilder()
                                                     .setRenderWidgetId(renderWidgetId)
                                                     .setKeyReleased(unwrap(event,
                                                                            com.teamdev.jxbrowser.ui.event.internal.rpc.KeyReleased.class))
                                                     .build();
        rpc.invokeAsync(rpc.stub()::forwardKeyRelease, request);
    }

    /**
     * Typed keys travel separately from press and release, so a single keystroke can produce three
     * requests when the caller dispatches all three events.
     */
    public void dispatch(KeyTyped event) {
        checkNotNull(event);
        checkNotClosed();
        KeyTypeRequest request = KeyTypeRequest.newBuilder()
                                               .setRenderWidgetId(renderWidgetId)
                                               .setKeyTyped(unwrap(event,
                                                                   com.teamdev.jxbrowser.ui.event.internal.rpc.KeyTyped.class))
                                               .build();
        rpc.invokeAsync(rpc.stub()::forwardKeyType, request);
    }

    public void dispatch(MousePressed event) {
        checkNotNull(event);
        checkNotClosed();
        MousePressRequest request = MousePressRequest.newBuilder()
                                                     .setRenderWidgetId(renderWidgetId)
                                                     .setMousePressed(unwrap(event,
                                                                             com.teamdev.jxbrowser.ui.event.internal.rpc.MousePressed.class))
                                                     .build();
        rpc.invokeAsync(rpc.stub()::forwardMousePress, request);
    }

    public void dispatch(MouseReleased event) {
        checkNotNull(event);
        checkNotClosed();
        MouseReleaseRequest request = MouseReleaseRequest.newBuilder()
                                                         .setRenderWidgetId(renderWidgetId)
                                                         .setMouseReleased(unwrap(event,
                                                                                  com.teamdev.jxbrowser.ui.event.internal.rpc.MouseReleased.class))
                                                         .build();
        rpc.invokeAsync(rpc.stub()::forwardMouseRelease, request);
    }

    public void dispatch(MouseEntered event) {
        checkNotNull(event);
        checkNotClosed();
        MouseEnterRequest request = MouseEnterRequest.newBuilder()
                                                     .setRenderWidgetId(renderWidgetId)
                                                     .setMouseEntered(unwrap(event,
                                                                             com.teamdev.jxbrowser.ui.event.internal.rpc.MouseEntered.class))
                                                     .build();
        rpc.invokeAsync(rpc.stub()::forwardMouseEnter, request);
    }

    public void dispatch(MouseExited event) {
        checkNotNull(event);
        checkNotClosed();
        MouseExitRequest request = MouseExitRequest.newBuilder()
                                                   .setRenderWidgetId(renderWidgetId)
                                                   .setMouseExited(unwrap(event,
                                                                          com.teamdev.jxbrowser.ui.event.internal.rpc.MouseExited.class))
                                                   .build();
        rpc.invokeAsync(rpc.stub()::forwardMouseExit, request);
    }

    /**
     * Drags and plain moves go to different stub methods, so the caller decides which event type a
     * pointer motion becomes.
     */
    public void dispatch(MouseDragged event) {
        checkNotNull(event);
        checkNotClosed();
        MouseDragRequest request = MouseDragRequest.newBuilder()
                                                   .setRenderWidgetId(renderWidgetId)
                                                   .setMouseDragged(unwrap(event,
                                                                           com.teamdev.jxbrowser.ui.event.internal.rpc.MouseDragged.class))
                                                   .build();
        rpc.invokeAsync(rpc.stub()::forwardMouseDrag, request);
    }

    public void dispatch(MouseMoved event) {
        checkNotNull(event);
        checkNotClosed();
        MouseMoveRequest request = MouseMoveRequest.newBuilder()
                                                   .setRenderWidgetId(renderWidgetId)
                                                   .setMouseMoved(unwrap(event,
                                                                         com.teamdev.jxbrowser.ui.event.internal.rpc.MouseMoved.class))
                                                   .build();
        rpc.invokeAsync(rpc.stub()::forwardMouseMove, request);
    }

    /**
     * Wheel events carry their own rpc message class; the unwrap target must match the builder
     * setter's type.
     */
    public void dispatch(MouseWheel event) {
        checkNotNull(event);
        checkNotClosed();
        MouseWheelRequest request = MouseWheelRequest.newBuilder()
                                                     .setRenderWidgetId(renderWidgetId)
                                                     .setMouseWheel(unwrap(event,
                                                                           com.teamdev.jxbrowser.ui.event.internal.rpc.MouseWheel.class))
                                                     .build();
        rpc.invokeAsync(rpc.stub()::forwardMouseWheel, request);
    }

    /**
     * Opens a drag session over this widget and is the only drag call besides drop() that carries
     * the drop data. The position is given in widget and screen coordinates, and operationsAllowed
     * is passed through unchecked as an int.
     */
    public void dragEnter(DropData dropData,
                          Point location,
                          Point screenLocation,
                          int operationsAllowed) {
        checkNotNull(dropData);
        checkNotNull(location);
        checkNotNull(screenLocation);
        checkNotClosed();
        DragEnterRequest request = DragEnterRequest.newBuilder()
                                                   .setRenderWidgetId(renderWidgetId)
                                                   .setDropData(dropData)
                                                   .setLocation(unwrap(location,
                                                                       com.teamdev.jxbrowser.ui.internal.rpc.Point.class))
                                                   .setScreenLocation(unwrap(screenLocation,
                                                                             com.teamdev.jxbrowser.ui.internal.rpc.Point.class))
                                                   .setOperationsAllowed(operationsAllowed)
                                                   .build();
        rpc.invokeAsync(rpc.stub()::forwardDragEnter, request);
    }

    /**
     * Updates the position of an ongoing drag; no drop data is sent, so the engine relies on what
     * dragEnter() delivered.
     */
    public void dragOver(Point location, Point screenLocation, int operationsAllowed) {
        checkNotNull(location);
        checkNotNull(screenLocation);
        checkNotClosed();
        DragOverRequest request = DragOverRequest.newBuilder()
                                                 .setRenderWidgetId(renderWidgetId)
                                                 .setLocation(unwrap(location,
                                                                     com.teamdev.jxbrowser.ui.internal.rpc.Point.class))
                                                 .setScreenLocation(unwrap(screenLocation,
                                                                           com.teamdev.jxbrowser.ui.internal.rpc.Point.class))
                                                 .setOperationsAllowed(operationsAllowed)
                                                 .build();
        rpc.invokeAsync(rpc.stub()::forwardDragOver, request);
    }

    /**
     * Carries nothing but the widget id, yet still checks the closed state first.
     */
    public void dragLeave() {
        checkNotClosed();
        DragLeaveRequest request = DragLeaveRequest.newBuilder()
                                                   .setRenderWidgetId(renderWidgetId)
                                                   .build();
        rpc.invokeAsync(rpc.stub()::forwardDragLeave, request);
    }

    /**
     * Sends the drop data again together with the final widget and screen positions.
     */
    public void drop(DropData dropData, Point location, Point screenLocation) {
        checkNotNull(dropData);
        checkNotNull(location);
        checkNotNull(screenLocation);
        checkNotClosed();
        DragDropRequest request = DragDropRequest.newBuilder()
                                                 .setRenderWidgetId(renderWidgetId)
                                                 .setDropData(dropData)
                                                 .setLocation(unwrap(location,
                                                                     com.teamdev.jxbrowser.ui.internal.rpc.Point.class))
                                                 .setScreenLocation(unwrap(screenLocation,
                                                                           com.teamdev.jxbrowser.ui.internal.rpc.Point.class))
                                                 .build();
        rpc.invokeAsync(rpc.stub()::forwardDragDrop, request);
    }

    /**
     * Reports where a drag that started in this widget ended and which DragOperation was applied;
     * unlike the other drag calls it takes no drop data or allowed-operations mask.
     */
    public void dragEnd(Point location, Point screenLocation, DragOperation operation) {
        checkNotNull(location);
        checkNotNull(screenLocation);
        checkNotClosed();
        DragEndRequest request = DragEndRequest.newBuilder()
                                               .setRenderWidgetId(renderWidgetId)
                                               .setLocation(unwrap(location, com.teamdev.jxbrowser.ui.internal.rpc.Point.class))
                                               .setScreenLocation(unwrap(screenLocation,
                                                                         com.teamdev.jxbrowser.ui.internal.rpc.Point.class))
                                               .setOperation(operation)
                                               .build();
        rpc.invokeAsync(rpc.stub()::forwardDragEnd, request);
    }

    /**
     * Sends only the widget id to the engine. It neither fires the closing event nor marks this
     * object closed; that is left to close().
     */
    public void shutdownAndDestroy() {
        rpc.invokeAsync(rpc.stub()::shutdownAndDestroy, renderWidgetId);
    }

    @Override
    public <E extends RenderWidgetEvent> Subscription on(Class<E> eventClass, Observer<E> observer) {
        // Subscriptions go through the manager, so one observer receives matching events from both
        // the rpc connection and the local closing source while they are registered.
        return eventSourceManager.on(eventClass, observer);
    }

    @Override
    public void close() {
        // Makes close() idempotent: a second call returns before firing a second closing event.
        if (isClosed()) {
            return;
        }
        // The closing event is fired before super.close(), so listeners run while isClosed() is
        // still false; the anonymous subclass supplies the event instance.
        eventSource.dispatch(new RenderWidgetClosing() {});
        super.close();
        // Sources are detached only after the closing event has gone out through eventSource;
        // detaching earlier would leave the event with no route to observers.
        eventSourceManager.removeEventSource(rpc);
        eventSourceManager.removeEventSource(eventSource);
    }
}
