/*
 * Client-side stub for a protobuf-described browser window service, reached through an RpcChannel.
 * Each public call method forwards its request to the service method at a fixed index, 0 to 21, of
 * the first service in BrowserWindowProto. It passes a default response instance so the channel
 * knows which message type to produce, and it wraps the caller's typed callback with
 * RpcUtil.generalizeCallback. The Service overrides expose the same service descriptor, the
 * request and response prototypes for every index from 0 to 28, and a lookup from message class to
 * method descriptor. That lookup is backed by a static map covering indices 22 to 28.
 */
package com.teamdev.jxbrowser.browser.internal.rpc;

import com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors;
import com.teamdev.jxbrowser.deps.com.google.protobuf.Message;
import com.teamdev.jxbrowser.deps.com.google.protobuf.RpcCallback;
import com.teamdev.jxbrowser.deps.com.google.protobuf.RpcChannel;
import com.teamdev.jxbrowser.deps.com.google.protobuf.RpcController;
import com.teamdev.jxbrowser.deps.com.google.protobuf.RpcUtil;
import com.teamdev.jxbrowser.event.internal.rpc.EventSubscription;
import com.teamdev.jxbrowser.internal.rpc.Service;
import com.teamdev.jxbrowser.ui.internal.rpc.Rect;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

public final class BrowserWindowStub implements Service {

    /**
     * Maps a message class to the service method it belongs to, for indices 22 to 28 only;
     * methodDescriptor is its only reader. The map is filled once in the static block below and
     * never changed afterwards.
     */
    private static final Map<Class, Descriptors.MethodDescriptor> classDescriptorMap = new HashMap<>();
    static {
        // Index 22 is keyed by the class that responsePrototype returns for it, while indices 23
        // to 28 are keyed by nested Request classes. Each numeric index must match the method's
        // position in the proto service declaration, or lookups resolve to the wrong method.
        classDescriptorMap.put(BrowserWindowClosed.class, BrowserWindowProto.getDescriptor().getServices().get(0).getMethods().get(22));
        classDescriptorMap.put(CanExecuteCommand.Request.class, BrowserWindowProto.getDescriptor().getServices().get(0).getMethods().get(23));
        classDescriptorMap.put(SelectCustomMenuItem.Request.class, BrowserWindowProto.getDescriptor().getServices().get(0).getMethods().get(24));
        classDescriptorMap.put(SelectCustomContextMenuItem.Request.class, BrowserWindowProto.getDescriptor().getServices().get(0).getMethods().get(25));
        classDescriptorMap.put(CheckCustomMenuItemState.Request.class, BrowserWindowProto.getDescriptor().getServices().get(0).getMethods().get(26));
        classDescriptorMap.put(CheckCustomContextMenuItemState.Request.class, BrowserWindowProto.getDescriptor().getServices().get(0).getMethods().get(27));
        classDescriptorMap.put(ShowContextMenu.Request.class, BrowserWindowProto.getDescriptor().getServices().get(0).getMethods().get(28));
    }

    /**
     * Every call method sends through this one channel, so the channel decides how requests are
     * transported and on which thread callbacks run.
     */
    private final RpcChannel channel;

    /**
     * The stub keeps no other state, so one instance can serve every call made over the given
     * channel.
     */
    public BrowserWindowStub(RpcChannel channel) {
        this.channel = channel;
    }

    /**
     * Sends the BrowserId request to service method 0 and reports an Empty response to done.
     */
    public void show(RpcController controller, com.teamdev.jxbrowser.internal.rpc.BrowserId request, RpcCallback<com.teamdev.jxbrowser.deps.com.google.protobuf.Empty> done) {
        // The method descriptor selects the remote method, and Empty's default instance is the
        // response prototype the channel uses for the reply. generalizeCallback adapts done to the
        // channel's untyped callback. If the reply is already an Empty it is passed through as is;
        // otherwise it is copied into a new Empty built from the prototype. The same pattern, with
        // only the index and types changed, repeats in every call method below.
        channel.callMethod(
            descriptorForType().getMethods().get(0),
            controller,
            request,
            com.teamdev.jxbrowser.deps.com.google.protobuf.Empty.getDefaultInstance(),
            RpcUtil.generalizeCallback(
                done,
                com.teamdev.jxbrowser.deps.com.google.protobuf.Empty.class,
                com.teamdev.jxbrowser.deps.com.google.protobuf.Empty.getDefaultInstance()));
    }

    /**
     * Calls method 1 with a BrowserId; done receives a BoolValue, whose default instance is also
     * the response prototype.
     */
    public void isShown(RpcController controller, com.teamdev.jxbrowser.internal.rpc.BrowserId request, RpcCallback<com.teamdev.jxbrowser.deps.com.google.protobuf.BoolValue> done) {
        // The BoolValue class and default instance given to generalizeCallback must match the
        // response type declared for method 1. Otherwise the reply gets copied into the wrong
        // message type.
        channel.callMethod(
            descriptorForType().getMethods().get(1),
            controller,
            request,
            com.teamdev.jxbrowser.deps.com.google.protobuf.BoolValue.getDefaultInstance(),
            RpcUtil.generalizeCallback(
                done,
                com.teamdev.jxbrowser.deps.com.google.protobuf.BoolValue.class,
                com.teamdev.jxbrowser.deps.com.google.protobuf.BoolValue.getDefaultInstance()));
    }

    /**
     * Calls method 2 with a BrowserId and reports an Empty response.
     */
    public void hide(RpcController controller, com.teamdev.jxbrowser.internal.rpc.BrowserId request, RpcCallback<com.teamdev.jxbrowser.deps.com.google.protobuf.Empty> done) {
        channel.callMethod(
            descriptorForType().getMethods().get(2),
            controller,
            request,
            com.teamdev.jxbrowser.deps.com.google.protobuf.Empty.getDefaultInstance(),
            RpcUtil.generalizeCallback(
                done,
                com.teamdev.jxbrowser.deps.com.google.protobuf.Empty.class,
                com.teamdev.jxbrowser.deps.com.google.protobuf.Empty.getDefaultInstance()));
    }

    /**
     * Calls method 3 with a BrowserId and reports an Empty response.
     */
    public void activate(RpcController controller, com.teamdev.jxbrowser.internal.rpc.BrowserId request, RpcCallback<com.teamdev.jxbrowser.deps.com.google.protobuf.Empty> done) {
        channel.callMethod(
            descriptorForType().getMethods().get(3),
            controller,
            request,
            com.teamdev.jxbrowser.deps.com.google.protobuf.Empty.getDefaultInstance(),
            RpcUtil.generalizeCallback(
                done,
                com.teamdev.jxbrowser.deps.com.google.protobuf.Empty.class,
                com.teamdev.jxbrowser.deps.com.google.protobuf.Empty.getDefaultInstance()));
    }

    /**
     * Calls method 4 with a BrowserId; done receives a BoolValue.
     */
    public void isActive(RpcController controller, com.teamdev.jxbrowser.internal.rpc.BrowserId request, RpcCallback<com.teamdev.jxbrowser.deps.com.google.protobuf.BoolValue> done) {
        channel.callMethod(
            descriptorForType().getMethods().get(4),
            controller,
            request,
            com.teamdev.jxbrowser.deps.com.google.protobuf.BoolValue.getDefaultInstance(),
            RpcUtil.generalizeCallback(
                done,
                com.teamdev.jxbrowser.deps.com.google.protobuf.BoolValue.class,
                com.teamdev.jxbrowser.deps.com.google.protobuf.BoolValue.getDefaultInstance()));
    }

    /**
     * Calls method 5 with a BrowserId and reports an Empty response.
     */
    public void deactivate(RpcController controller, com.teamdev.jxbrowser.internal.rpc.BrowserId request, RpcCallback<com.teamdev.jxbrowser.deps.com.google.protobuf.Empty> done) {
        channel.callMethod(
            descriptorForType().getMethods().get(5),
            controller,
            request,
            com.teamdev.jxbrowser.deps.com.google.protobuf.Empty.getDefaultInstance(),
            RpcUtil.generalizeCallback(
                done,
                com.teamdev.jxbrowser.deps.com.google.protobuf.Empty.class,
                com.teamdev.jxbrowser.deps.com.google.protobuf.Empty.getDefaultInstance()));
    }

    /**
     * Calls method 6 with a BrowserId and reports an Empty response.
     */
    public void maximize(RpcController controller, com.teamdev.jxbrowser.internal.rpc.BrowserId request, RpcCallback<com.teamdev.jxbrowser.deps.com.google.protobuf.Empty> done) {
        channel.callMethod(
            descriptorForType().getMethods().get(6),
            controller,
            request,
            com.teamdev.jxbrowser.deps.com.google.protobuf.Empty.getDefaultInstance(),
            RpcUtil.generalizeCallback(
                done,
                com.teamdev.jxbrowser.deps.com.google.protobuf.Empty.class,
                com.teamdev.jxbrowser.deps.com.google.protobuf.Empty.getDefaultInstance()));
    }

    /**
     * Calls method 7 with a BrowserId; done receives a BoolValue.
     */
    public void isMaximized(RpcController controller, com.teamdev.jxbrowser.internal.rpc.BrowserId request, RpcCallback<com.teamdev.jxbrowser.deps.com.google.protobuf.BoolValue> done) {
        channel.callMethod(
            descriptorForType().getMethods().get(7),
            controller,
            request,
            com.teamdev.jxbrowser.deps.com.google.protobuf.BoolValue.getDefaultInstance(),
            RpcUtil.generalizeCallback(
                done,
                com.teamdev.jxbrowser.deps.com.google.protobuf.BoolValue.class,
                com.teamdev.jxbrowser.deps.com.google.protobuf.BoolValue.getDefaultInstance()));
    }

    /**
     * Calls method 8 with a BrowserId and reports an Empty response.
     */
    public void minimize(RpcController controller, com.teamdev.jxbrowser.internal.rpc.BrowserId request, RpcCallback<com.teamdev.jxbrowser.deps.com.google.protobuf.Empty> done) {
        channel.callMethod(
            descriptorForType().getMethods().get(8),
            controller,
            request,
            com.teamdev.jxbrowser.deps.com.google.protobuf.Empty.getDefaultInstance(),
            RpcUtil.generalizeCallback(
                done,
                com.teamdev.jxbrowser.deps.com.google.protobuf.Empty.class,
                com.teamdev.jxbrowser.deps.com.google.protobuf.Empty.getDefaultInstance()));
    }

    /**
     * Calls method 9 with a BrowserId; done receives a BoolValue.
     */
    public void isMinimized(RpcController controller, com.teamdev.jxbrowser.internal.rpc.BrowserId request, RpcCallback<com.teamdev.jxbrowser.deps.com.google.protobuf.BoolValue> done) {
        channel.callMethod(
            descriptorForType().getMethods().get(9),
            controller,
            request,
            com.teamdev.jxbrowser.deps.com.google.protobuf.BoolValue.getDefaultInstance(),
            RpcUtil.generalizeCallback(
                done,
                com.teamdev.jxbrowser.deps.com.google.protobuf.BoolValue.class,
                com.teamdev.jxbrowser.deps.com.google.protobuf.BoolValue.getDefaultInstance()));
    }

    /**
     * Calls method 10 with a BrowserId and reports an Empty response.
     */
    public void restore(RpcController controller, com.teamdev.jxbrowser.internal.rpc.BrowserId request, RpcCallback<com.teamdev.jxbrowser.deps.com.google.protobuf.Empty> done) {
        channel.callMethod(
            descriptorForType().getMethods().get(10),
            controller,
            request,
            com.teamdev.jxbrowser.deps.com.google.protobuf.Empty.getDefaultInstance(),
            RpcUtil.generalizeCallback(
                done,
                com.teamdev.jxbrowser.deps.com.google.protobuf.Empty.class,
                com.teamdev.jxbrowser.deps.com.google.protobuf.Empty.getDefaultInstance()));
    }

    /**
     * Calls method 11 with a BrowserId and reports an Empty response.
     */
    public void enterFullScreen(RpcController controller, com.teamdev.jxbrowser.internal.rpc.BrowserId request, RpcCallback<com.teamdev.jxbrowser.deps.com.google.protobuf.Empty> done) {
        channel.callMethod(
            descriptorForType().getMethods().get(11),
            controller,
            request,
            com.teamdev.jxbrowser.deps.com.google.protobuf.Empty.getDefaultInstance(),
            RpcUtil.generalizeCallback(
                done,
                com.teamdev.jxbrowser.deps.com.google.protobuf.Empty.class,
                com.teamdev.jxbrowser.deps.com.google.protobuf.Empty.getDefaultInstance()));
    }

    /**
     * Calls method 12 with a BrowserId and reports an Empty response.
     */
    public void exitFullScreen(RpcController controller, com.teamdev.jxbrowser.internal.rpc.BrowserId request, RpcCallback<com.teamdev.jxbrowser.deps.com.google.protobuf.Empty> done) {
        channel.callMethod(
            descriptorForType().getMethods().get(12),
            controller,
            request,
            com.teamdev.jxbrowser.deps.com.google.protobuf.Empty.getDefaultInstance(),
            RpcUtil.generalizeCallback(
                done,
                com.teamdev.jxbrowser.deps.com.google.protobuf.Empty.class,
                com.teamdev.jxbrowser.deps.com.google.protobuf.Empty.getDefaultInstance()));
    }

    /**
     * Calls method 13 with a BrowserId; done receives a BoolValue.
     */
    public void isFullScreen(RpcController controller, com.teamdev.jxbrowser.internal.rpc.BrowserId request, RpcCallback<com.teamdev.jxbrowser.deps.com.google.protobuf.BoolValue> done) {
        channel.callMethod(
            descriptorForType().getMethods().get(13),
            controller,
            request,
            com.teamdev.jxbrowser.deps.com.google.protobuf.BoolValue.getDefaultInstance(),
            RpcUtil.generalizeCallback(
                done,
                com.teamdev.jxbrowser.deps.com.google.protobuf.BoolValue.class,
                com.teamdev.jxbrowser.deps.com.google.protobuf.BoolValue.getDefaultInstance()));
    }

    /**
     * Calls method 14 with a BrowserId and reports an Empty response.
     */
    public void close(RpcController controller, com.teamdev.jxbrowser.internal.rpc.BrowserId request, RpcCallback<com.teamdev.jxbrowser.deps.com.google.protobuf.Empty> done) {
        channel.callMethod(
            descriptorForType().getMethods().get(14),
            controller,
            request,
            com.teamdev.jxbrowser.deps.com.google.protobuf.Empty.getDefaultInstance(),
            RpcUtil.generalizeCallback(
                done,
                com.teamdev.jxbrowser.deps.com.google.protobuf.Empty.class,
                com.teamdev.jxbrowser.deps.com.google.protobuf.Empty.getDefaultInstance()));
    }

    /**
     * Calls method 15 with a WindowPosition request rather than a BrowserId, and reports an Empty
     * response. requestPrototype(15) returns the matching WindowPosition default.
     */
    public void setPosition(RpcController controller, WindowPosition request, RpcCallback<com.teamdev.jxbrowser.deps.com.google.protobuf.Empty> done) {
        channel.callMethod(
            descriptorForType().getMethods().get(15),
            controller,
            request,
            com.teamdev.jxbrowser.deps.com.google.protobuf.Empty.getDefaultInstance(),
            RpcUtil.generalizeCallback(
                done,
                com.teamdev.jxbrowser.deps.com.google.protobuf.Empty.class,
                com.teamdev.jxbrowser.deps.com.google.protobuf.Empty.getDefaultInstance()));
    }

    /**
     * Calls method 16 with a WindowSize request and reports an Empty response.
     * requestPrototype(16) returns the matching WindowSize default.
     */
    public void setSize(RpcController controller, WindowSize request, RpcCallback<com.teamdev.jxbrowser.deps.com.google.protobuf.Empty> done) {
        channel.callMethod(
            descriptorForType().getMethods().get(16),
            controller,
            request,
            com.teamdev.jxbrowser.deps.com.google.protobuf.Empty.getDefaultInstance(),
            RpcUtil.generalizeCallback(
                done,
                com.teamdev.jxbrowser.deps.com.google.protobuf.Empty.class,
                com.teamdev.jxbrowser.deps.com.google.protobuf.Empty.getDefaultInstance()));
    }

    /**
     * Calls method 17 with a WindowBounds request and reports an Empty response.
     * requestPrototype(17) returns the matching WindowBounds default.
     */
    public void setBounds(RpcController controller, WindowBounds request, RpcCallback<com.teamdev.jxbrowser.deps.com.google.protobuf.Empty> done) {
        channel.callMethod(
            descriptorForType().getMethods().get(17),
            controller,
            request,
            com.teamdev.jxbrowser.deps.com.google.protobuf.Empty.getDefaultInstance(),
            RpcUtil.generalizeCallback(
                done,
                com.teamdev.jxbrowser.deps.com.google.protobuf.Empty.class,
                com.teamdev.jxbrowser.deps.com.google.protobuf.Empty.getDefaultInstance()));
    }

    /**
     * Calls method 18 with a BrowserId and delivers a Rect. This is the only call method whose
     * response type comes from the ui rpc package rather than protobuf's well-known types.
     */
    public void getBounds(RpcController controller, com.teamdev.jxbrowser.internal.rpc.BrowserId request, RpcCallback<Rect> done) {
        // For example, a reply that arrives as a Rect reaches done unchanged. Index 18 here agrees
        // with requestPrototype(18), which returns a BrowserId, and with responsePrototype(18),
        // which returns a Rect.
        channel.callMethod(
            descriptorForType().getMethods().get(18),
            controller,
            request,
            Rect.getDefaultInstance(),
            RpcUtil.generalizeCallback(
                done,
                Rect.class,
                Rect.getDefaultInstance()));
    }

    /**
     * Calls method 19 with a BrowserId and reports an Empty response.
     */
    public void centerWindow(RpcController controller, com.teamdev.jxbrowser.internal.rpc.BrowserId request, RpcCallback<com.teamdev.jxbrowser.deps.com.google.protobuf.Empty> done) {
        channel.callMethod(
            descriptorForType().getMethods().get(19),
            controller,
            request,
            com.teamdev.jxbrowser.deps.com.google.protobuf.Empty.getDefaultInstance(),
            RpcUtil.generalizeCallback(
                done,
                com.teamdev.jxbrowser.deps.com.google.protobuf.Empty.class,
                com.teamdev.jxbrowser.deps.com.google.protobuf.Empty.getDefaultInstance()));
    }

    /**
     * Calls method 20 with a WindowTitle request and reports an Empty response.
     * requestPrototype(20) returns the matching WindowTitle default.
     */
    public void setTitle(RpcController controller, WindowTitle request, RpcCallback<com.teamdev.jxbrowser.deps.com.google.protobuf.Empty> done) {
        channel.callMethod(
            descriptorForType().getMethods().get(20),
            controller,
            request,
            com.teamdev.jxbrowser.deps.com.google.protobuf.Empty.getDefaultInstance(),
            RpcUtil.generalizeCallback(
                done,
                com.teamdev.jxbrowser.deps.com.google.protobuf.Empty.class,
                com.teamdev.jxbrowser.deps.com.google.protobuf.Empty.getDefaultInstance()));
    }

    /**
     * Calls method 21 with a BrowserId; done receives a StringValue. This is the highest index
     * that has a typed call method here.
     */
    public void getTitle(RpcController controller, com.teamdev.jxbrowser.internal.rpc.BrowserId request, RpcCallback<com.teamdev.jxbrowser.deps.com.google.protobuf.StringValue> done) {
        channel.callMethod(
            descriptorForType().getMethods().get(21),
            controller,
            request,
            com.teamdev.jxbrowser.deps.com.google.protobuf.StringValue.getDefaultInstance(),
            RpcUtil.generalizeCallback(
                done,
                com.teamdev.jxbrowser.deps.com.google.protobuf.StringValue.class,
                com.teamdev.jxbrowser.deps.com.google.protobuf.StringValue.getDefaultInstance()));
    }


    /**
     * Every call method and both prototype switches depend on this descriptor, so method indices
     * are positions in this service's method list.
     */
    @Override
    public Descriptors.ServiceDescriptor descriptorForType() {
        // Takes the first service declared in BrowserWindowProto. The static map and every call
        // method index into this same service.
        return BrowserWindowProto.getDescriptor().getServices().get(0);
    }

    /**
     * Returns the default instance of the request type for the method at the given index. A caller
     * can use it to parse incoming bytes or to build a request of the right type.
     */
    @Override
    public Message requestPrototype(Descriptors.MethodDescriptor method) {
        // The switch is on the method's index, not its name, so the cases must follow the proto
        // declaration order exactly.
        switch (method.getIndex()) {
            // Indices 0 to 14 all take a BrowserId, which identifies the target browser.
            case 0:
                return com.teamdev.jxbrowser.internal.rpc.BrowserId.getDefaultInstance();
            case 1:
                return com.teamdev.jxbrowser.internal.rpc.BrowserId.getDefaultInstance();
            case 2:
                return com.teamdev.jxbrowser.internal.rpc.BrowserId.getDefaultInstance();
            case 3:
                return com.teamdev.jxbrowser.internal.rpc.BrowserId.getDefaultInstance();
            case 4:
                return com.teamdev.jxbrowser.internal.rpc.BrowserId.getDefaultInstance();
            case 5:
                return com.teamdev.jxbrowser.internal.rpc.BrowserId.getDefaultInstance();
            case 6:
                return com.teamdev.jxbrowser.internal.rpc.BrowserId.getDefaultInstance();
            case 7:
                return com.teamdev.jxbrowser.internal.rpc.BrowserId.getDefaultInstance();
            case 8:
                return com.teamdev.jxbrowser.internal.rpc.BrowserId.getDefaultInstance();
            case 9:
                return com.teamdev.jxbrowser.internal.rpc.BrowserId.getDefaultInstance();
            case 10:
                return com.teamdev.jxbrowser.internal.rpc.BrowserId.getDefaultInstance();
            case 11:
                return com.teamdev.jxbrowser.internal.rpc.BrowserId.getDefaultInstance();
            case 12:
                return com.teamdev.jxbrowser.internal.rpc.BrowserId.getDefaultInstance();
            case 13:
                return com.teamdev.jxbrowser.internal.rpc.BrowserId.getDefaultInstance();
            case 14:
                return com.teamdev.jxbrowser.internal.rpc.BrowserId.getDefaultInstance();
            // Indices 15, 16, 17 and 20 are the only ones in 0 to 21 whose request is not a
            // BrowserId; each carries its own window message.
            case 15:
                return WindowPosition.getDefaultInstance();
            case 16:
                return WindowSize.getDefaultInstance();
            case 17:
                return WindowBounds.getDefaultInstance();
            // Indices 18, 19 and 21 go back to BrowserId requests.
            case 18:
                return com.teamdev.jxbrowser.internal.rpc.BrowserId.getDefaultInstance();
            case 19:
                return com.teamdev.jxbrowser.internal.rpc.BrowserId.getDefaultInstance();
            case 20:
                return WindowTitle.getDefaultInstance();
            case 21:
                return com.teamdev.jxbrowser.internal.rpc.BrowserId.getDefaultInstance();
            // Index 22 takes an EventSubscription as its request, while its response prototype and
            // map key use BrowserWindowClosed.
            case 22:
                return EventSubscription.getDefaultInstance();
            // For 23 to 28 the outer message's default instance is returned, and the static map is
            // keyed by the nested Request class of the same message.
            case 23:
                return CanExecuteCommand.getDefaultInstance();
            case 24:
                return SelectCustomMenuItem.getDefaultInstance();
            case 25:
                return SelectCustomContextMenuItem.getDefaultInstance();
            case 26:
                return CheckCustomMenuItemState.getDefaultInstance();
            case 27:
                return CheckCustomContextMenuItemState.getDefaultInstance();
            case 28:
                return ShowContextMenu.getDefaultInstance();
            // Any index above 28 ends here and throws an AssertionError rather than returning
            // null, so an out-of-range descriptor fails at once.
            default:
                throw new java.lang.AssertionError("Can't get here.");
        }
    }

    /**
     * Returns the default instance of the response type for the method at the given index. The
     * call methods pass the same instance to the channel and to generalizeCallback, so the two
     * stay in agreement.
     */
    @Override
    public Message responsePrototype(Descriptors.MethodDescriptor method) {
        // Dispatches on the same indices as requestPrototype, so adding a method to the service
        // means adding a case to both switches.
        switch (method.getIndex()) {
            // Empty answers the commands that return nothing: indices 0, 2, 3, 5, 6, 8, 10, 11,
            // 12, 14, 15, 16, 17, 19 and 20.
            case 0:
                return com.teamdev.jxbrowser.deps.com.google.protobuf.Empty.getDefaultInstance();
            // BoolValue answers the queries at indices 1, 4, 7, 9 and 13.
            case 1:
                return com.teamdev.jxbrowser.deps.com.google.protobuf.BoolValue.getDefaultInstance();
            case 2:
                return com.teamdev.jxbrowser.deps.com.google.protobuf.Empty.getDefaultInstance();
            case 3:
                return com.teamdev.jxbrowser.deps.com.google.protobuf.Empty.getDefaultInstance();
            case 4:
                return com.teamdev.jxbrowser.deps.com.google.protobuf.BoolValue.getDefaultInstance();
            case 5:
                return com.teamdev.jxbrowser.deps.com.google.protobuf.Empty.getDefaultInstance();
            case 6:
                return com.teamdev.jxbrowser.deps.com.google.protobuf.Empty.getDefaultInstance();
            case 7:
                return com.teamdev.jxbrowser.deps.com.google.protobuf.BoolValue.getDefaultInstance();
            case 8:
                return com.teamdev.jxbrowser.deps.com.google.protobuf.Empty.getDefaultInstance();
            case 9:
                return com.teamdev.jxbrowser.deps.com.google.protobuf.BoolValue.getDefaultInstance();
            case 10:
                return com.teamdev.jxbrowser.deps.com.google.protobuf.Empty.getDefaultInstance();
            case 11:
                return com.teamdev.jxbrowser.deps.com.google.protobuf.Empty.getDefaultInstance();
            case 12:
                return com.teamdev.jxbrowser.deps.com.google.protobuf.Empty.getDefaultInstance();
            case 13:
                return com.teamdev.jxbrowser.deps.com.google.protobuf.BoolValue.getDefaultInstance();
            case 14:
                return com.teamdev.jxbrowser.deps.com.google.protobuf.Empty.getDefaultInstance();
            case 15:
                return com.teamdev.jxbrowser.deps.com.google.protobuf.Empty.getDefaultInstance();
            case 16:
                return com.teamdev.jxbrowser.deps.com.google.protobuf.Empty.getDefaultInstance();
            case 17:
                return com.teamdev.jxbrowser.deps.com.google.protobuf.Empty.getDefaultInstance();
            // Index 18 returns a Rect, and index 21 further down returns a StringValue; these are
            // the two non-boolean query results.
            case 18:
                return Rect.getDefaultInstance();
            case 19:
                return com.teamdev.jxbrowser.deps.com.google.protobuf.Empty.getDefaultInstance();
            case 20:
                return com.teamdev.jxbrowser.deps.com.google.protobuf.Empty.getDefaultInstance();
            case 21:
                return com.teamdev.jxbrowser.deps.com.google.protobuf.StringValue.getDefaultInstance();
            // For 22 to 28 the response prototype is the same class the request side or the static
            // map uses. Index 22 is the exception, since its request side uses EventSubscription.
            case 22:
                return BrowserWindowClosed.getDefaultInstance();
            case 23:
                return CanExecuteCommand.getDefaultInstance();
            case 24:
                return SelectCustomMenuItem.getDefaultInstance();
            case 25:
                return SelectCustomContextMenuItem.getDefaultInstance();
            case 26:
                return CheckCustomMenuItemState.getDefaultInstance();
            case 27:
                return CheckCustomContextMenuItemState.getDefaultInstance();
            case 28:
                return ShowContextMenu.getDefaultInstance();
            // As in requestPrototype, an index outside 0 to 28 throws instead of returning a
            // default.
            default:
                throw new java.lang.AssertionError("Can't get here.");
        }
    }

    /**
     * Finds the method a message class belongs to by checking whether cls is the map key or a
     * supertype of it. It returns an empty Optional when nothing matches, including for every
     * request type of indices 0 to 21.
     */
    @Override
    public Optional<Descriptors.MethodDescriptor> methodDescriptor(Class cls) {
        // The scan is linear over at most seven entries. It follows HashMap iteration order, which
        // does not follow insertion order.
        for (Map.Entry<Class, Descriptors.MethodDescriptor> entry : classDescriptorMap.entrySet()) {
            // The test is cls.isAssignableFrom(key), so cls may be the key itself or any supertype
            // of it. For example, SelectCustomMenuItem.Request.class matches only its own entry
            // and yields method 24. Object.class matches every entry, so it yields whichever entry
            // the iteration reaches first.
            if (cls.isAssignableFrom(entry.getKey())) {
                return Optional.of(entry.getValue());
            }
        }
        // Reached when no key is cls or a subtype of it, such as for BrowserId or WindowTitle.
        return Optional.empty();
    }
}
