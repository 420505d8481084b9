/*
 * Client-side stub for the first service declared in BrowserWidgetProto: each public call method
 * sends its request message through the injected RpcChannel, choosing the remote method purely by
 * its position in the service descriptor and expecting an Empty reply. The same positions drive
 * requestPrototype and responsePrototype, which report the message types that belong to each
 * method index from 0 to 34. Methods 26 to 34 have no call method here; a static map ties their
 * payload classes to their descriptors so that methodDescriptor can find the method for a message
 * class. The method order in the proto service, the hard-coded get indices, the switch cases and
 * the static map must all agree, or calls and payloads go to the wrong method.
 */
package com.teamdev.jxbrowser.browser.internal.rpc;

import com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors;
import com.teamdev.jxbrowser.deps.com.google.protobuf.Empty;
import com.teamdev.jxbrowser.deps.com.google.protobuf.Message;
import com.teamdev.jxbrowser.deps.com.google.protobuf.RpcCallback;
import com.teamdev.jxbrowser.deps.com.google.protobuf.RpcChannel;
import com.teamdev.jxbrowser.deps.com.google.protobuf.RpcController;
import com.teamdev.jxbrowser.deps.com.google.protobuf.RpcUtil;
import com.teamdev.jxbrowser.event.internal.rpc.EventSubscription;
import com.teamdev.jxbrowser.internal.rpc.BrowserId;
import com.teamdev.jxbrowser.internal.rpc.Service;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

/**
 * Holds no state beyond the channel and the shared static map, so one instance can serve any
 * number of calls. callMethod returns nothing, so a reply reaches the caller only through the done
 * callback passed to each call method.
 */
public final class BrowserWidgetStub implements Service {
    /**
     * Raw Class keys let lookups take any class. The map is filled only in the static initializer
     * and never written afterwards, so it holds all nine entries once the class is initialized.
     */
    private static final Map<Class, Descriptors.MethodDescriptor> classDescriptorMap = new HashMap<>();

    // Maps event and callback message classes to the service methods that deliver them.
    static {
        // Indices 26 to 31 pair an EventSubscription request (see requestPrototype) with the event
        // class registered here; for example, index 26 pairs EventSubscription with CursorChanged.
        // If the proto gains or reorders methods, these get() calls resolve to different methods
        // without any error. An index past the end throws IndexOutOfBoundsException during class
        // initialization, which surfaces as ExceptionInInitializerError and leaves the whole stub
        // class unusable.
        classDescriptorMap.put(CursorChanged.class,
                               BrowserWidgetProto.getDescriptor().getServices().get(0).getMethods()
                                                 .get(26));
        classDescriptorMap.put(TooltipChanged.class,
                               BrowserWidgetProto.getDescriptor().getServices().get(0).getMethods()
                                                 .get(27));
        classDescriptorMap.put(DoneTabbing.class,
                               BrowserWidgetProto.getDescriptor().getServices().get(0).getMethods()
                                                 .get(28));
        classDescriptorMap.put(DragStarted.class,
                               BrowserWidgetProto.getDescriptor().getServices().get(0).getMethods()
                                                 .get(29));
        classDescriptorMap.put(DragCursorUpdated.class,
                               BrowserWidgetProto.getDescriptor().getServices().get(0).getMethods()
                                                 .get(30));
        classDescriptorMap.put(WebDialogCreated.class,
                               BrowserWidgetProto.getDescriptor().getServices().get(0).getMethods()
                                                 .get(31));
        // From index 32 on, the key is the nested Request class rather than the outer message,
        // while both prototype switches return the outer UpdateMachPort, UpdateSurface and Paint
        // default instances for 32 to 34. methodDescriptor therefore needs the Request class, or a
        // supertype of it, to find these methods.
        classDescriptorMap.put(UpdateMachPort.Request.class, BrowserWidgetProto.getDescriptor()
                                                                               .getServices().get(0)
                                                                               .getMethods()
                                                                               .get(32));
        classDescriptorMap
                .put(UpdateSurface.Request.class, BrowserWidgetProto.getDescriptor().getServices()
                                                                    .get(0).getMethods().get(33));
        // Index 34 is the highest index either prototype switch handles; a descriptor with a
        // larger index falls through to the AssertionError default in both.
        classDescriptorMap
                .put(Paint.Request.class, BrowserWidgetProto.getDescriptor().getServices()
                                                            .get(0).getMethods().get(34));
    }

    /**
     * The transport every call goes through. The constructor stores it without a null check, so a
     * null channel fails with NullPointerException only at the first call.
     */
    private final RpcChannel channel;

    public BrowserWidgetStub(RpcChannel channel) {
        this.channel = channel;
    }

    /**
     * Each call method follows one pattern: take the descriptor at a fixed index, pass the typed
     * request, give Empty's default instance as the response prototype that tells the channel what
     * to parse, and wrap done so that it accepts the generic Message the channel delivers. focus
     * is index 0 and takes a BrowserId.
     */
    public void focus(
            RpcController controller, BrowserId request,
            RpcCallback<Empty> done) {
        // generalizeCallback turns the RpcCallback<Empty> into the RpcCallback<Message> that
        // callMethod expects; a reply that is already an Empty is cast, and any other message is
        // copied into a new Empty built from the default instance.
        channel.callMethod(descriptorForType().getMethods().get(0),
                           controller, request, Empty.getDefaultInstance(),
                           RpcUtil.generalizeCallback(
                                   done,
                                   Empty.class,
                                   Empty.getDefaultInstance()));
    }
    /**
     * Takes the same BrowserId request as focus, and only the descriptor index 1 tells the two
     * apart; swapping the indices would swap the remote behavior without any compile error.
     */
    public void unfocus(
            RpcController controller, BrowserId request,
            RpcCallback<Empty> done) {
        channel.callMethod(descriptorForType().getMethods().get(1),
                           controller, request, Empty.getDefaultInstance(),
                           RpcUtil.generalizeCallback(
                                   done,
                                   Empty.class,
                                   Empty.getDefaultInstance()));
    }
    /**
     * The only call that takes a ParentWindow. Index 2 must stay paired with case 2 of
     * requestPrototype so that both sides treat the payload as the same type.
     */
    public void attach(
            RpcController controller, ParentWindow request,
            RpcCallback<Empty> done) {
        channel.callMethod(descriptorForType().getMethods().get(2),
                           controller, request, Empty.getDefaultInstance(),
                           RpcUtil.generalizeCallback(
                                   done,
                                   Empty.class,
                                   Empty.getDefaultInstance()));
    }
    /**
     * Indices 3 through 6 (show, hide, minimize, restore) all send a bare BrowserId, matching
     * cases 3 to 6 of requestPrototype.
     */
    public void show(
            RpcController controller, BrowserId request,
            RpcCallback<Empty> done) {
        channel.callMethod(descriptorForType().getMethods().get(3),
                           controller, request, Empty.getDefaultInstance(),
                           RpcUtil.generalizeCallback(
                                   done,
                                   Empty.class,
                                   Empty.getDefaultInstance()));
    }
    public void hide(
            RpcController controller, BrowserId request,
            RpcCallback<Empty> done) {
        channel.callMethod(descriptorForType().getMethods().get(4),
                           controller, request, Empty.getDefaultInstance(),
                           RpcUtil.generalizeCallback(
                                   done,
                                   Empty.class,
                                   Empty.getDefaultInstance()));
    }
    public void minimize(
            RpcController controller, BrowserId request,
            RpcCallback<Empty> done) {
        channel.callMethod(descriptorForType().getMethods().get(5),
                           controller, request, Empty.getDefaultInstance(),
                           RpcUtil.generalizeCallback(
                                   done,
                                   Empty.class,
                                   Empty.getDefaultInstance()));
    }
    public void restore(
            RpcController controller, BrowserId request,
            RpcCallback<Empty> done) {
        channel.callMethod(descriptorForType().getMethods().get(6),
                           controller, request, Empty.getDefaultInstance(),
                           RpcUtil.generalizeCallback(
                                   done,
                                   Empty.class,
                                   Empty.getDefaultInstance()));
    }
    /**
     * Index 7 is the only method with a Display request, matching case 7 of requestPrototype.
     */
    public void setDisplay(
            RpcController controller, Display request,
            RpcCallback<Empty> done) {
        channel.callMethod(descriptorForType().getMethods().get(7),
                           controller, request, Empty.getDefaultInstance(),
                           RpcUtil.generalizeCallback(
                                   done,
                                   Empty.class,
                                   Empty.getDefaultInstance()));
    }
    /**
     * The three bounds calls at indices 8, 9 and 10 share the Bounds request type, so the compiler
     * cannot catch a mix-up between them; only the descriptor index picks the remote method that
     * receives the Bounds.
     */
    public void setViewBounds(
            RpcController controller, Bounds request,
            RpcCallback<Empty> done) {
        channel.callMethod(descriptorForType().getMethods().get(8),
                           controller, request, Empty.getDefaultInstance(),
                           RpcUtil.generalizeCallback(
                                   done,
                                   Empty.class,
                                   Empty.getDefaultInstance()));
    }
    public void setViewBoundsInScreen(
            RpcController controller, Bounds request,
            RpcCallback<Empty> done) {
        channel.callMethod(descriptorForType().getMethods().get(9),
                           controller, request, Empty.getDefaultInstance(),
                           RpcUtil.generalizeCallback(
                                   done,
                                   Empty.class,
                                   Empty.getDefaultInstance()));
    }
    public void setWindowBounds(
            RpcController controller, Bounds request,
            RpcCallback<Empty> done) {
        channel.callMethod(descriptorForType().getMethods().get(10),
                           controller, request, Empty.getDefaultInstance(),
                           RpcUtil.generalizeCallback(
                                   done,
                                   Empty.class,
                                   Empty.getDefaultInstance()));
    }
    /**
     * Key forwarding uses a distinct request class for each phase at indices 11 to 13, so passing
     * the payload of the wrong phase does not compile.
     */
    public void forwardKeyPress(
            RpcController controller, KeyPressRequest request,
            RpcCallback<Empty> done) {
        channel.callMethod(descriptorForType().getMethods().get(11),
                           controller, request, Empty.getDefaultInstance(),
                           RpcUtil.generalizeCallback(
                                   done,
                                   Empty.class,
                                   Empty.getDefaultInstance()));
    }
    public void forwardKeyRelease(
            RpcController controller, KeyReleaseRequest request,
            RpcCallback<Empty> done) {
        channel.callMethod(descriptorForType().getMethods().get(12),
                           controller, request, Empty.getDefaultInstance(),
                           RpcUtil.generalizeCallback(
                                   done,
                                   Empty.class,
                                   Empty.getDefaultInstance()));
    }
    public void forwardKeyType(
            RpcController controller, KeyTypeRequest request,
            RpcCallback<Empty> done) {
        channel.callMethod(descriptorForType().getMethods().get(13),
                           controller, request, Empty.getDefaultInstance(),
                           RpcUtil.generalizeCallback(
                                   done,
                                   Empty.class,
                                   Empty.getDefaultInstance()));
    }
    /**
     * Mouse forwarding spans indices 14 to 20, with one request class for each kind of mouse
     * event; forwardMouseWheel at 20 is the last of them.
     */
    public void forwardMousePress(
            RpcController controller, MousePressRequest request,
            RpcCallback<Empty> done) {
        channel.callMethod(descriptorForType().getMethods().get(14),
                           controller, request, Empty.getDefaultInstance(),
                           RpcUtil.generalizeCallback(
                                   done,
                                   Empty.class,
                                   Empty.getDefaultInstance()));
    }
    public void forwardMouseRelease(
            RpcController controller, MouseReleaseRequest request,
            RpcCallback<Empty> done) {
        channel.callMethod(descriptorForType().getMethods().get(15),
                           controller, request, Empty.getDefaultInstance(),
                           RpcUtil.generalizeCallback(
                                   done,
                                   Empty.class,
                                   Empty.getDefaultInstance()));
    }
    public void forwardMouseEnter(
            RpcController controller, MouseEnterRequest request,
            RpcCallback<Empty> done) {
        channel.callMethod(descriptorForType().getMethods().get(16),
                           controller, request, Empty.getDefaultInstance(),
                           RpcUtil.generalizeCallback(
                                   done,
                                   Empty.class,
                                   Empty.getDefaultInstance()));
    }
    public void forwardMouseExit(
            RpcController controller, MouseExitRequest request,
            RpcCallback<Empty> done) {
        channel.callMethod(descriptorForType().getMethods().get(17),
                           controller, request, Empty.getDefaultInstance(),
                           RpcUtil.generalizeCallback(
                                   done,
                                   Empty.class,
                                   Empty.getDefaultInstance()));
    }
    public void forwardMouseDrag(
            RpcController controller, MouseDragRequest request,
            RpcCallback<Empty> done) {
        channel.callMethod(descriptorForType().getMethods().get(18),
                           controller, request, Empty.getDefaultInstance(),
                           RpcUtil.generalizeCallback(
                                   done,
                                   Empty.class,
                                   Empty.getDefaultInstance()));
    }
    public void forwardMouseMove(
            RpcController controller, MouseMoveRequest request,
            RpcCallback<Empty> done) {
        channel.callMethod(descriptorForType().getMethods().get(19),
                           controller, request, Empty.getDefaultInstance(),
                           RpcUtil.generalizeCallback(
                                   done,
                                   Empty.class,
                                   Empty.getDefaultInstance()));
    }
    public void forwardMouseWheel(
            RpcController controller, MouseWheelRequest request,
            RpcCallback<Empty> done) {
        channel.callMethod(descriptorForType().getMethods().get(20),
                           controller, request, Empty.getDefaultInstance(),
                           RpcUtil.generalizeCallback(
                                   done,
                                   Empty.class,
                                   Empty.getDefaultInstance()));
    }
    /**
     * Drag-and-drop forwarding occupies indices 21 to 25, again with one request class per step.
     */
    public void forwardDragEnter(
            RpcController controller, DragEnterRequest request,
            RpcCallback<Empty> done) {
        channel.callMethod(descriptorForType().getMethods().get(21),
                           controller, request, Empty.getDefaultInstance(),
                           RpcUtil.generalizeCallback(
                                   done,
                                   Empty.class,
                                   Empty.getDefaultInstance()));
    }
    public void forwardDragOver(
            RpcController controller, DragOverRequest request,
            RpcCallback<Empty> done) {
        channel.callMethod(descriptorForType().getMethods().get(22),
                           controller, request, Empty.getDefaultInstance(),
                           RpcUtil.generalizeCallback(
                                   done,
                                   Empty.class,
                                   Empty.getDefaultInstance()));
    }
    public void forwardDragLeave(
            RpcController controller, DragLeaveRequest request,
            RpcCallback<Empty> done) {
        channel.callMethod(descriptorForType().getMethods().get(23),
                           controller, request, Empty.getDefaultInstance(),
                           RpcUtil.generalizeCallback(
                                   done,
                                   Empty.class,
                                   Empty.getDefaultInstance()));
    }
    public void forwardDragDrop(
            RpcController controller, DragDropRequest request,
            RpcCallback<Empty> done) {
        channel.callMethod(descriptorForType().getMethods().get(24),
                           controller, request, Empty.getDefaultInstance(),
                           RpcUtil.generalizeCallback(
                                   done,
                                   Empty.class,
                                   Empty.getDefaultInstance()));
    }
    /**
     * forwardDragEnd at index 25 is the last method this stub can invoke. Methods 26 to 34 appear
     * here only in the static map and the two prototype switches.
     */
    public void forwardDragEnd(
            RpcController controller, DragEndRequest request,
            RpcCallback<Empty> done) {
        channel.callMethod(descriptorForType().getMethods().get(25),
                           controller, request, Empty.getDefaultInstance(),
                           RpcUtil.generalizeCallback(
                                   done,
                                   Empty.class,
                                   Empty.getDefaultInstance()));
    }

    /**
     * Reads the first service of the proto file descriptor again on every call. Each call method
     * goes through it, so all of them depend on BrowserWidgetProto declaring this service first.
     */
    @Override
    public Descriptors.ServiceDescriptor descriptorForType() {
        return BrowserWidgetProto.getDescriptor().getServices().get(0);
    }

    /**
     * Maps a method's position in the service to the default instance of its request type; for
     * example, index 9 (setViewBoundsInScreen) yields Bounds. The switch looks only at getIndex,
     * so a descriptor from another service whose index is in range still gets a type from this
     * table.
     */
    @Override
    public Message requestPrototype(Descriptors.MethodDescriptor method) {
        switch (method.getIndex()) {
            case 0:
                return BrowserId.getDefaultInstance();
            case 1:
                return BrowserId.getDefaultInstance();
            case 2:
                return ParentWindow.getDefaultInstance();
            case 3:
                return BrowserId.getDefaultInstance();
            case 4:
                return BrowserId.getDefaultInstance();
            case 5:
                return BrowserId.getDefaultInstance();
            case 6:
                return BrowserId.getDefaultInstance();
            case 7:
                return Display.getDefaultInstance();
            case 8:
                return Bounds.getDefaultInstance();
            case 9:
                return Bounds.getDefaultInstance();
            case 10:
                return Bounds.getDefaultInstance();
            case 11:
                return KeyPressRequest.getDefaultInstance();
            case 12:
                return KeyReleaseRequest.getDefaultInstance();
            case 13:
                return KeyTypeRequest.getDefaultInstance();
            case 14:
                return MousePressRequest.getDefaultInstance();
            case 15:
                return MouseReleaseRequest.getDefaultInstance();
            case 16:
                return MouseEnterRequest.getDefaultInstance();
            case 17:
                return MouseExitRequest.getDefaultInstance();
            case 18:
                return MouseDragRequest.getDefaultInstance();
            case 19:
                return MouseMoveRequest.getDefaultInstance();
            case 20:
                return MouseWheelRequest.getDefaultInstance();
            case 21:
                return DragEnterRequest.getDefaultInstance();
            case 22:
                return DragOverRequest.getDefaultInstance();
            case 23:
                return DragLeaveRequest.getDefaultInstance();
            case 24:
                return DragDropRequest.getDefaultInstance();
            case 25:
                return DragEndRequest.getDefaultInstance();
            // Indices 26 to 31 all take an EventSubscription from the event package rather than a
            // widget-specific request.
            case 26:
                return EventSubscription.getDefaultInstance();
            case 27:
                return EventSubscription.getDefaultInstance();
            case 28:
                return EventSubscription.getDefaultInstance();
            case 29:
                return EventSubscription.getDefaultInstance();
            case 30:
                return EventSubscription.getDefaultInstance();
            case 31:
                return EventSubscription.getDefaultInstance();
            // For 32 to 34 the request prototype is the outer message itself, the same type that
            // responsePrototype returns for these indices.
            case 32:
                return UpdateMachPort.getDefaultInstance();
            case 33:
                return UpdateSurface.getDefaultInstance();
            case 34:
                return Paint.getDefaultInstance();
            // Reached for any index above 34, since getIndex is never negative. The AssertionError
            // is created and thrown explicitly, so it fires even when assertions are disabled.
            default:
                throw new java.lang.AssertionError("Can't get here.");
        }
    }

    /**
     * Every method below index 26 replies with Empty, which is why each call method passes Empty
     * as its response prototype; from 26 on, the reply is the event or update message itself.
     */
    @Override
    public Message responsePrototype(Descriptors.MethodDescriptor method) {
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
                return Empty.getDefaultInstance();
            case 22:
                return Empty.getDefaultInstance();
            case 23:
                return Empty.getDefaultInstance();
            case 24:
                return Empty.getDefaultInstance();
            case 25:
                return Empty.getDefaultInstance();
            // Event replies run from CursorChanged at 26 to WebDialogCreated at 31, the same
            // classes the static map keys to those indices.
            case 26:
                return CursorChanged.getDefaultInstance();
            case 27:
                return TooltipChanged.getDefaultInstance();
            case 28:
                return DoneTabbing.getDefaultInstance();
            case 29:
                return DragStarted.getDefaultInstance();
            case 30:
                return DragCursorUpdated.getDefaultInstance();
            case 31:
                return WebDialogCreated.getDefaultInstance();
            case 32:
                return UpdateMachPort.getDefaultInstance();
            case 33:
                return UpdateSurface.getDefaultInstance();
            case 34:
                return Paint.getDefaultInstance();
            // Out-of-range indices fail here just as in requestPrototype, so both switches need a
            // new case whenever the service gains a method.
            default:
                throw new java.lang.AssertionError("Can't get here.");
        }
    }

    // Returns the method of the first registered class that is assignable to the given class.
    @Override
    public Optional<Descriptors.MethodDescriptor> methodDescriptor(Class cls) {
        // Walks the entries in HashMap iteration order. When cls is a broad type that several keys
        // match, this method returns whichever matching entry the iteration reaches first.
        for (Map.Entry<Class, Descriptors.MethodDescriptor> entry : classDescriptorMap
                .entrySet()) {
            // The test asks whether the registered key is cls or a subtype of it, not the reverse:
            // CursorChanged.class matches its own entry, while Object.class matches every entry. A
            // null cls throws NullPointerException here.
            if (cls.isAssignableFrom(entry.getKey())) {
                return Optional.of(entry.getValue());
            }
        }
        // Empty when no registered key is cls or a subtype of it; no exception is thrown, so
        // callers must handle the empty result.
        return Optional.empty();
    }
}
