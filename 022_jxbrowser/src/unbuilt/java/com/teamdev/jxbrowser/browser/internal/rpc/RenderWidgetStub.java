/*
 * Proxies render-widget operations to a remote service over a Channel, and holds no state apart
 * from that channel. Each unary method takes the method descriptor at a fixed position in the
 * first service of RenderWidgetProto, sends the request with an Empty prototype, and passes the
 * caller's callback through RpcUtil. The when methods at positions 21 to 29 give the channel an
 * event prototype and an observer, and return the channel's Stream. getRequestPrototype and
 * getResponsePrototype map the same positions to message types, so the position each method uses
 * must match the order of the service's methods.
 */
package com.teamdev.jxbrowser.browser.internal.rpc;

import com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors;
import com.teamdev.jxbrowser.deps.com.google.protobuf.Empty;
import com.teamdev.jxbrowser.deps.com.google.protobuf.Message;
import com.teamdev.jxbrowser.deps.com.google.protobuf.RpcCallback;
import com.teamdev.jxbrowser.deps.com.google.protobuf.RpcController;
import com.teamdev.jxbrowser.deps.com.google.protobuf.RpcUtil;
import com.teamdev.jxbrowser.event.internal.rpc.EventSubscription;
import com.teamdev.jxbrowser.internal.rpc.Channel;
import com.teamdev.jxbrowser.internal.rpc.NewService;
import com.teamdev.jxbrowser.internal.rpc.RenderWidgetId;
import com.teamdev.jxbrowser.internal.rpc.stream.Stream;
import com.teamdev.jxbrowser.internal.rpc.stream.StreamObserver;

/**
 * A stub implementation of a service class.
 * 
 * <p>All calls to this service will be proxied to a remote instance
 * of this service over a given RPC channel.
 */
public final class RenderWidgetStub implements NewService {

    /**
     * The only field, and every call goes through it; the constructor does not check it, so a null
     * channel surfaces as a NullPointerException on the first call.
     */
    private final Channel channel;

    /**
     * Takes the channel without calling it, so making a stub has no remote effect.
     */
    public RenderWidgetStub(Channel channel) {
        this.channel = channel;
    }

    /**
     * Uses method index 0, the first method of the service, with a RenderWidgetId request and
     * Empty response; RpcUtil.generalizeCallback turns the typed RpcCallback<Empty> into a
     * callback on Message, passing an Empty straight through and otherwise copying the reply into
     * an Empty built from the default instance.
     */
    public void focus(RpcController controller, RenderWidgetId request, RpcCallback<Empty> done) {
        channel.callMethod(getDescriptorForType().getMethods().get(0), controller, request, Empty.getDefaultInstance(), RpcUtil.generalizeCallback(
                done, Empty.class, Empty.getDefaultInstance()));
    }

    /**
     * Index 1; same request and response types as focus, so a call placed at the wrong index would
     * still type-check and would reach the wrong remote method.
     */
    public void unfocus(RpcController controller, RenderWidgetId request, RpcCallback<Empty> done) {
        channel.callMethod(getDescriptorForType().getMethods().get(1), controller, request, Empty.getDefaultInstance(), RpcUtil.generalizeCallback(
                done, Empty.class, Empty.getDefaultInstance()));
    }

    /**
     * Index 2 with a RenderWidgetBounds request; getRequestPrototype also returns
     * RenderWidgetBounds for index 2.
     */
    public void setBounds(RpcController controller, RenderWidgetBounds request, RpcCallback<Empty> done) {
        channel.callMethod(getDescriptorForType().getMethods().get(2), controller, request, Empty.getDefaultInstance(), RpcUtil.generalizeCallback(
                done, Empty.class, Empty.getDefaultInstance()));
    }

    /**
     * Index 3 shares the RenderWidgetBounds request type with setBounds; only the index tells the
     * two calls apart on the wire.
     */
    public void setBoundsInScreen(RpcController controller, RenderWidgetBounds request, RpcCallback<Empty> done) {
        channel.callMethod(getDescriptorForType().getMethods().get(3), controller, request, Empty.getDefaultInstance(), RpcUtil.generalizeCallback(
                done, Empty.class, Empty.getDefaultInstance()));
    }

    /**
     * Index 4 with a SetDisplayRequest; like every unary method in this class it returns at once,
     * and any outcome arrives later through done.
     */
    public void setDisplay(RpcController controller, SetDisplayRequest request, RpcCallback<Empty> done) {
        channel.callMethod(getDescriptorForType().getMethods().get(4), controller, request, Empty.getDefaultInstance(), RpcUtil.generalizeCallback(
                done, Empty.class, Empty.getDefaultInstance()));
    }

    /**
     * Keyboard forwarding uses indices 5 to 7 (press, release, type), each with its own request
     * type.
     */
    public void forwardKeyPress(RpcController controller, KeyPressRequest request, RpcCallback<Empty> done) {
        channel.callMethod(getDescriptorForType().getMethods().get(5), controller, request, Empty.getDefaultInstance(), RpcUtil.generalizeCallback(
                done, Empty.class, Empty.getDefaultInstance()));
    }

    public void forwardKeyRelease(RpcController controller, KeyReleaseRequest request, RpcCallback<Empty> done) {
        channel.callMethod(getDescriptorForType().getMethods().get(6), controller, request, Empty.getDefaultInstance(), RpcUtil.generalizeCallback(
                done, Empty.class, Empty.getDefaultInstance()));
    }

    public void forwardKeyType(RpcController controller, KeyTypeRequest request, RpcCallback<Empty> done) {
        channel.callMethod(getDescriptorForType().getMethods().get(7), controller, request, Empty.getDefaultInstance(), RpcUtil.generalizeCallback(
                done, Empty.class, Empty.getDefaultInstance()));
    }

    /**
     * Mouse forwarding uses indices 8 to 14; for example forwardMouseWheel at 14 pairs with
     * MouseWheelRequest in getRequestPrototype case 14.
     */
    public void forwardMousePress(RpcController controller, MousePressRequest request, RpcCallback<Empty> done) {
        channel.callMethod(getDescriptorForType().getMethods().get(8), controller, request, Empty.getDefaultInstance(), RpcUtil.generalizeCallback(
                done, Empty.class, Empty.getDefaultInstance()));
    }

    public void forwardMouseRelease(RpcController controller, MouseReleaseRequest request, RpcCallback<Empty> done) {
        channel.callMethod(getDescriptorForType().getMethods().get(9), controller, request, Empty.getDefaultInstance(), RpcUtil.generalizeCallback(
                done, Empty.class, Empty.getDefaultInstance()));
    }

    public void forwardMouseEnter(RpcController controller, MouseEnterRequest request, RpcCallback<Empty> done) {
        channel.callMethod(getDescriptorForType().getMethods().get(10), controller, request, Empty.getDefaultInstance(), RpcUtil.generalizeCallback(
                done, Empty.class, Empty.getDefaultInstance()));
    }

    public void forwardMouseExit(RpcController controller, MouseExitRequest request, RpcCallback<Empty> done) {
        channel.callMethod(getDescriptorForType().getMethods().get(11), controller, request, Empty.getDefaultInstance(), RpcUtil.generalizeCallback(
                done, Empty.class, Empty.getDefaultInstance()));
    }

    public void forwardMouseDrag(RpcController controller, MouseDragRequest request, RpcCallback<Empty> done) {
        channel.callMethod(getDescriptorForType().getMethods().get(12), controller, request, Empty.getDefaultInstance(), RpcUtil.generalizeCallback(
                done, Empty.class, Empty.getDefaultInstance()));
    }

    public void forwardMouseMove(RpcController controller, MouseMoveRequest request, RpcCallback<Empty> done) {
        channel.callMethod(getDescriptorForType().getMethods().get(13), controller, request, Empty.getDefaultInstance(), RpcUtil.generalizeCallback(
                done, Empty.class, Empty.getDefaultInstance()));
    }

    public void forwardMouseWheel(RpcController controller, MouseWheelRequest request, RpcCallback<Empty> done) {
        channel.callMethod(getDescriptorForType().getMethods().get(14), controller, request, Empty.getDefaultInstance(), RpcUtil.generalizeCallback(
                done, Empty.class, Empty.getDefaultInstance()));
    }

    /**
     * Drag-and-drop forwarding uses indices 15 to 19, from DragEnterRequest through
     * DragEndRequest, in that order.
     */
    public void forwardDragEnter(RpcController controller, DragEnterRequest request, RpcCallback<Empty> done) {
        channel.callMethod(getDescriptorForType().getMethods().get(15), controller, request, Empty.getDefaultInstance(), RpcUtil.generalizeCallback(
                done, Empty.class, Empty.getDefaultInstance()));
    }

    public void forwardDragOver(RpcController controller, DragOverRequest request, RpcCallback<Empty> done) {
        channel.callMethod(getDescriptorForType().getMethods().get(16), controller, request, Empty.getDefaultInstance(), RpcUtil.generalizeCallback(
                done, Empty.class, Empty.getDefaultInstance()));
    }

    public void forwardDragLeave(RpcController controller, DragLeaveRequest request, RpcCallback<Empty> done) {
        channel.callMethod(getDescriptorForType().getMethods().get(17), controller, request, Empty.getDefaultInstance(), RpcUtil.generalizeCallback(
                done, Empty.class, Empty.getDefaultInstance()));
    }

    public void forwardDragDrop(RpcController controller, DragDropRequest request, RpcCallback<Empty> done) {
        channel.callMethod(getDescriptorForType().getMethods().get(18), controller, request, Empty.getDefaultInstance(), RpcUtil.generalizeCallback(
                done, Empty.class, Empty.getDefaultInstance()));
    }

    public void forwardDragEnd(RpcController controller, DragEndRequest request, RpcCallback<Empty> done) {
        channel.callMethod(getDescriptorForType().getMethods().get(19), controller, request, Empty.getDefaultInstance(), RpcUtil.generalizeCallback(
                done, Empty.class, Empty.getDefaultInstance()));
    }

    /**
     * Index 20 is the last unary method; it takes a RenderWidgetId like focus and unfocus, and
     * getResponsePrototype returns Empty for it, as for every index from 0 to 20.
     */
    public void shutdownAndDestroy(RpcController controller, RenderWidgetId request, RpcCallback<Empty> done) {
        channel.callMethod(getDescriptorForType().getMethods().get(20), controller, request, Empty.getDefaultInstance(), RpcUtil.generalizeCallback(
                done, Empty.class, Empty.getDefaultInstance()));
    }

    /**
     * Index 21 is the first streaming method; it uses the channel's overload that takes a
     * prototype and an observer and returns a Stream, with the Painted default instance matching
     * getResponsePrototype case 21, and the observer receiving the Painted messages.
     */
    public Stream<EventSubscription> whenPainted(StreamObserver<Painted> responseStream) {
        return channel.callMethod(getDescriptorForType().getMethods().get(21), Painted.getDefaultInstance(), responseStream);
    }

    /**
     * Index 22; the CursorChanged prototype given here matches getResponsePrototype case 22.
     */
    public Stream<EventSubscription> whenCursorChanged(StreamObserver<CursorChanged> responseStream) {
        return channel.callMethod(getDescriptorForType().getMethods().get(22), CursorChanged.getDefaultInstance(), responseStream);
    }

    /**
     * Index 23; pairs with SurfaceUpdated in getResponsePrototype.
     */
    public Stream<EventSubscription> whenSurfaceUpdated(StreamObserver<SurfaceUpdated> responseStream) {
        return channel.callMethod(getDescriptorForType().getMethods().get(23), SurfaceUpdated.getDefaultInstance(), responseStream);
    }

    /**
     * Index 24; pairs with TooltipChanged in getResponsePrototype.
     */
    public Stream<EventSubscription> whenTooltipChanged(StreamObserver<TooltipChanged> responseStream) {
        return channel.callMethod(getDescriptorForType().getMethods().get(24), TooltipChanged.getDefaultInstance(), responseStream);
    }

    /**
     * Index 25; DropDownCreated and DropDownDeleted at 26 are separate streams, so an observer on
     * one sees nothing from the other.
     */
    public Stream<EventSubscription> whenDropDownCreated(StreamObserver<DropDownCreated> responseStream) {
        return channel.callMethod(getDescriptorForType().getMethods().get(25), DropDownCreated.getDefaultInstance(), responseStream);
    }

    /**
     * Index 26; pairs with DropDownDeleted in getResponsePrototype.
     */
    public Stream<EventSubscription> whenDropDownDeleted(StreamObserver<DropDownDeleted> responseStream) {
        return channel.callMethod(getDescriptorForType().getMethods().get(26), DropDownDeleted.getDefaultInstance(), responseStream);
    }

    /**
     * Index 27; pairs with DoneTabbing in getResponsePrototype.
     */
    public Stream<EventSubscription> whenDoneTabbing(StreamObserver<DoneTabbing> responseStream) {
        return channel.callMethod(getDescriptorForType().getMethods().get(27), DoneTabbing.getDefaultInstance(), responseStream);
    }

    /**
     * Index 28; pairs with DragStarted in getResponsePrototype.
     */
    public Stream<EventSubscription> whenDragStarted(StreamObserver<DragStarted> responseStream) {
        return channel.callMethod(getDescriptorForType().getMethods().get(28), DragStarted.getDefaultInstance(), responseStream);
    }

    /**
     * Index 29 is the highest index used; adding a method past it also needs new cases in both
     * prototype switches, or those lookups reach the AssertionError.
     */
    public Stream<EventSubscription> whenDragCursorUpdated(StreamObserver<DragCursorUpdated> responseStream) {
        return channel.callMethod(getDescriptorForType().getMethods().get(29), DragCursorUpdated.getDefaultInstance(), responseStream);
    }

    /**
     * Looked up again on every call rather than cached; the stub methods pick their entries by
     * position in this descriptor's method list.
     */
    @Override
    public Descriptors.ServiceDescriptor getDescriptorForType() {
        // Always the first service in RenderWidgetProto, so the indices above are positions within
        // that service only.
        return RenderWidgetProto.getDescriptor().getServices().get(0);
    }

    /**
     * Maps a method's position in the service to its request message type, using the same
     * numbering as the stub methods.
     */
    @Override
    public Message getRequestPrototype(Descriptors.MethodDescriptor method) {
        // Switching on the descriptor's index keeps the lookup in step with the positions the stub
        // methods use; for example, index 14 from forwardMouseWheel yields MouseWheelRequest.
        switch (method.getIndex()) {
            case 0:
                return RenderWidgetId.getDefaultInstance();
            case 1:
                return RenderWidgetId.getDefaultInstance();
            case 2:
                return RenderWidgetBounds.getDefaultInstance();
            case 3:
                return RenderWidgetBounds.getDefaultInstance();
            case 4:
                return SetDisplayRequest.getDefaultInstance();
            case 5:
                return KeyPressRequest.getDefaultInstance();
            case 6:
                return KeyReleaseRequest.getDefaultInstance();
            case 7:
                return KeyTypeRequest.getDefaultInstance();
            case 8:
                return MousePressRequest.getDefaultInstance();
            case 9:
                return MouseReleaseRequest.getDefaultInstance();
            case 10:
                return MouseEnterRequest.getDefaultInstance();
            case 11:
                return MouseExitRequest.getDefaultInstance();
            case 12:
                return MouseDragRequest.getDefaultInstance();
            case 13:
                return MouseMoveRequest.getDefaultInstance();
            case 14:
                return MouseWheelRequest.getDefaultInstance();
            case 15:
                return DragEnterRequest.getDefaultInstance();
            case 16:
                return DragOverRequest.getDefaultInstance();
            case 17:
                return DragLeaveRequest.getDefaultInstance();
            case 18:
                return DragDropRequest.getDefaultInstance();
            case 19:
                return DragEndRequest.getDefaultInstance();
            case 20:
                // Index 20 reuses RenderWidgetId, so three positions, 0, 1 and 20, share that
                // request type.
                return RenderWidgetId.getDefaultInstance();
            case 21:
                // All nine streaming positions, 21 to 29, share the EventSubscription request
                // type; only their response types differ.
                return EventSubscription.getDefaultInstance();
            case 22:
                return EventSubscription.getDefaultInstance();
            case 23:
                return EventSubscription.getDefaultInstance();
            case 24:
                return EventSubscription.getDefaultInstance();
            case 25:
                return EventSubscription.getDefaultInstance();
            case 26:
                return EventSubscription.getDefaultInstance();
            case 27:
                return EventSubscription.getDefaultInstance();
            case 28:
                return EventSubscription.getDefaultInstance();
            case 29:
                return EventSubscription.getDefaultInstance();
            // Any index outside 0 to 29, such as a descriptor from another service with a higher
            // position, ends in an AssertionError rather than a null prototype.
            default:
            throw new AssertionError("Can't get here.");
        }
    }

    /**
     * Maps the same positions to response types: Empty for 0 to 20 and one event type for each of
     * 21 to 29.
     */
    @Override
    public Message getResponsePrototype(Descriptors.MethodDescriptor method) {
        // The event types here must agree with the prototypes the when methods hand to the
        // channel; for example, case 22 gives CursorChanged, as whenCursorChanged does.
        switch (method.getIndex()) {
            case 0:
                return Empty.getDefaultInstance();
            case 1:
                return Empty.getDefaultInstance();
            case 2:
                return Empty.getDefaultInstance();
            case 3:
                return Empty.getDefaultInstance();
            case 4:
                return Empty.getDefaultInstance();
            case 5:
                return Empty.getDefaultInstance();
            case 6:
                return Empty.getDefaultInstance();
            case 7:
                return Empty.getDefaultInstance();
            case 8:
                return Empty.getDefaultInstance();
            case 9:
                return Empty.getDefaultInstance();
            case 10:
                return Empty.getDefaultInstance();
            case 11:
                return Empty.getDefaultInstance();
            case 12:
                return Empty.getDefaultInstance();
            case 13:
                return Empty.getDefaultInstance();
            case 14:
                return Empty.getDefaultInstance();
            case 15:
                return Empty.getDefaultInstance();
            case 16:
                return Empty.getDefaultInstance();
            case 17:
                return Empty.getDefaultInstance();
            case 18:
                return Empty.getDefaultInstance();
            case 19:
                return Empty.getDefaultInstance();
            case 20:
                return Empty.getDefaultInstance();
            case 21:
                // The first non-Empty response type; the cases from here on pair one to one with
                // the nine streaming methods.
                return Painted.getDefaultInstance();
            case 22:
                return CursorChanged.getDefaultInstance();
            case 23:
                return SurfaceUpdated.getDefaultInstance();
            case 24:
                return TooltipChanged.getDefaultInstance();
            case 25:
                return DropDownCreated.getDefaultInstance();
            case 26:
                return DropDownDeleted.getDefaultInstance();
            case 27:
                return DoneTabbing.getDefaultInstance();
            case 28:
                return DragStarted.getDefaultInstance();
            case 29:
                return DragCursorUpdated.getDefaultInstance();
            // As in getRequestPrototype, an unknown index throws an AssertionError instead of
            // returning a default.
            default:
            throw new AssertionError("Can't get here.");
        }
    }

}
