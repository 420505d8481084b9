/*
 * Sends browser commands and event subscriptions over a Channel as protobuf RPCs, where each
 * public method names its target only by a fixed position in the first service of BrowserProto.
 * Indices 0 to 12 are single calls that hand a request to the channel and deliver the reply
 * through an RpcCallback. Indices 13 to 24 and 34 open event streams keyed by EventSubscription,
 * and indices 25 to 33 open input-event streams whose messages share one type in both directions.
 * getRequestPrototype and getResponsePrototype map the same indices to default message instances,
 * so the channel can build and parse messages for a method from its descriptor alone. The channel
 * is the only state, and no call depends on an earlier one.
 */
package com.teamdev.jxbrowser.browser.internal.rpc;

import com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors;
import com.teamdev.jxbrowser.deps.com.google.protobuf.Empty;
import com.teamdev.jxbrowser.deps.com.google.protobuf.Message;
import com.teamdev.jxbrowser.deps.com.google.protobuf.RpcCallback;
import com.teamdev.jxbrowser.deps.com.google.protobuf.RpcController;
import com.teamdev.jxbrowser.deps.com.google.protobuf.RpcUtil;
import com.teamdev.jxbrowser.deps.com.google.protobuf.StringValue;
import com.teamdev.jxbrowser.event.internal.rpc.EventSubscription;
import com.teamdev.jxbrowser.internal.rpc.BrowserId;
import com.teamdev.jxbrowser.internal.rpc.Channel;
import com.teamdev.jxbrowser.internal.rpc.FrameId;
import com.teamdev.jxbrowser.internal.rpc.FrameIdList;
import com.teamdev.jxbrowser.internal.rpc.NewService;
import com.teamdev.jxbrowser.internal.rpc.stream.Stream;
import com.teamdev.jxbrowser.internal.rpc.stream.StreamObserver;
import com.teamdev.jxbrowser.ui.event.internal.rpc.EnterMouse;
import com.teamdev.jxbrowser.ui.event.internal.rpc.ExitMouse;
import com.teamdev.jxbrowser.ui.event.internal.rpc.MoveMouse;
import com.teamdev.jxbrowser.ui.event.internal.rpc.MoveMouseWheel;
import com.teamdev.jxbrowser.ui.event.internal.rpc.PressKey;
import com.teamdev.jxbrowser.ui.event.internal.rpc.PressMouse;
import com.teamdev.jxbrowser.ui.event.internal.rpc.ReleaseKey;
import com.teamdev.jxbrowser.ui.event.internal.rpc.ReleaseMouse;
import com.teamdev.jxbrowser.ui.event.internal.rpc.TypeKey;
import com.teamdev.jxbrowser.ui.internal.rpc.Bitmap;

/**
 * Client-side stub for the first service in BrowserProto. Each public method forwards one RPC over
 * the channel, and picks it by its position in the service descriptor's method list. Those
 * positions (0 to 33) must match the method order in the service definition. Inserting, removing
 * or reordering a method there shifts every later index, so calls reach the wrong method without
 * any compile error.
 */
public final class BrowserStub implements NewService {

    /**
     * Every method reads this field. The stub keeps no mutable state of its own, so any ordering
     * or threading rules between calls come from the Channel implementation.
     */
    private final Channel channel;

    /**
     * Nothing is looked up here; the service descriptor is fetched again through
     * getDescriptorForType on every call, so building a stub costs only the field store.
     */
    public BrowserStub(Channel channel) {
        // The channel is stored as given and never checked for null. Every call on this stub goes
        // through it.
        this.channel = channel;
    }


    /**
     * Returns nothing itself; the reply reaches the caller only through done. Unlike most calls
     * here it sends its own Size message rather than a BrowserId.
     */
    public void setSize(
            RpcController controller,
            Size request,
            RpcCallback<Empty> done
    ) {
        // Index 0 pairs a Size request with an Empty reply. The default instance tells the channel
        // which message type to parse the reply into. generalizeCallback adapts the typed callback
        // to a Message callback, so done receives an Empty.
        channel.callMethod(
                getDescriptorForType().getMethods().get(0),
                controller,
                request,
                Empty.getDefaultInstance(),
                RpcUtil.generalizeCallback(
                        done, Empty.class, Empty.getDefaultInstance()
                )
        );
    }

    /**
     * The reply type is written with its full package name because the unqualified Size in this
     * package is the request type of setSize. Shortening it would silently bind to the wrong
     * class.
     */
    public void getSize(
            RpcController controller,
            BrowserId request,
            RpcCallback<com.teamdev.jxbrowser.ui.internal.rpc.Size> done
    ) {
        // Index 1 must be the getSize entry in the service. Traced through the table,
        // getResponsePrototype(1) gives the same ui Size instance passed as the reply prototype
        // here, so the two paths agree on the parsed type.
        channel.callMethod(
                getDescriptorForType().getMethods().get(1),
                controller,
                request,
                com.teamdev.jxbrowser.ui.internal.rpc.Size.getDefaultInstance(),
                RpcUtil.generalizeCallback(
                        done,
                        com.teamdev.jxbrowser.ui.internal.rpc.Size.class,
                        com.teamdev.jxbrowser.ui.internal.rpc.Size.getDefaultInstance()
                )
        );
    }

    /**
     * Display is not imported, so it is written with its os package name both here and at index 2
     * of getResponsePrototype.
     */
    public void getDisplay(
            RpcController controller,
            BrowserId request,
            RpcCallback<com.teamdev.jxbrowser.os.internal.rpc.Display> done
    ) {
        // The request is a BrowserId, which matches case 2 of getRequestPrototype.
        // generalizeCallback casts the reply to Display, or rebuilds it by merging into a Display
        // builder if the channel returns another Message class.
        channel.callMethod(
                getDescriptorForType().getMethods().get(2),
                controller,
                request,
                com.teamdev.jxbrowser.os.internal.rpc.Display.getDefaultInstance(),
                RpcUtil.generalizeCallback(
                        done,
                        com.teamdev.jxbrowser.os.internal.rpc.Display.class,
                        com.teamdev.jxbrowser.os.internal.rpc.Display.getDefaultInstance()
                )
        );
    }

    /**
     * Sends a UserAgent message, whose type differs from the BrowserId used by the getters. The
     * Empty reply signals only that the call completed.
     */
    public void setUserAgent(
            RpcController controller,
            UserAgent request,
            RpcCallback<Empty> done
    ) {
        // Index 3 pairs UserAgent with Empty in both prototype switches.
        channel.callMethod(
                getDescriptorForType().getMethods().get(3),
                controller,
                request,
                Empty.getDefaultInstance(),
                RpcUtil.generalizeCallback(
                        done, Empty.class, Empty.getDefaultInstance()
                )
        );
    }

    /**
     * The reply is the protobuf StringValue wrapper, so callers read the text with getValue() on
     * the message passed to done.
     */
    public void getUserAgent(
            RpcController controller,
            BrowserId request,
            RpcCallback<StringValue> done
    ) {
        // Index 4 must stay the getUserAgent entry. getRemoteDebuggingUrl at index 8 has the same
        // request and reply types, so swapping the two indices would still compile and run but
        // return the other string.
        channel.callMethod(
                getDescriptorForType().getMethods().get(4),
                controller,
                request,
                StringValue.getDefaultInstance(),
                RpcUtil.generalizeCallback(
                        done, StringValue.class, StringValue.getDefaultInstance()
                )
        );
    }

    /**
     * Replies with the FrameId of the main frame. getFocusedFrame uses identical types, so only
     * the index separates them.
     */
    public void getMainFrame(
            RpcController controller,
            BrowserId request,
            RpcCallback<FrameId> done
    ) {
        // Index 5. Pointing this at 6 would silently return the focused frame instead.
        channel.callMethod(
                getDescriptorForType().getMethods().get(5),
                controller,
                request,
                FrameId.getDefaultInstance(),
                RpcUtil.generalizeCallback(
                        done, FrameId.class, FrameId.getDefaultInstance()
                )
        );
    }

    /**
     * Same request and reply types as getMainFrame; the index is the only thing that selects this
     * call.
     */
    public void getFocusedFrame(
            RpcController controller,
            BrowserId request,
            RpcCallback<FrameId> done
    ) {
        // Index 6 maps to BrowserId and FrameId in the prototype tables, the same as index 5.
        channel.callMethod(
                getDescriptorForType().getMethods().get(6),
                controller,
                request,
                FrameId.getDefaultInstance(),
                RpcUtil.generalizeCallback(
                        done, FrameId.class, FrameId.getDefaultInstance()
                )
        );
    }

    /**
     * FrameIdList carries all frame ids in one reply, unlike the single FrameId of the two calls
     * above.
     */
    public void getAllFrames(
            RpcController controller,
            BrowserId request,
            RpcCallback<FrameIdList> done
    ) {
        // Index 7 is the only method whose response prototype is FrameIdList.
        channel.callMethod(
                getDescriptorForType().getMethods().get(7),
                controller,
                request,
                FrameIdList.getDefaultInstance(),
                RpcUtil.generalizeCallback(
                        done, FrameIdList.class, FrameIdList.getDefaultInstance()
                )
        );
    }

    /**
     * The URL comes back wrapped in a StringValue, the same shape as getUserAgent.
     */
    public void getRemoteDebuggingUrl(
            RpcController controller,
            BrowserId request,
            RpcCallback<StringValue> done
    ) {
        // Index 8 mirrors index 4 in both prototype switches.
        channel.callMethod(
                getDescriptorForType().getMethods().get(8),
                controller,
                request,
                StringValue.getDefaultInstance(),
                RpcUtil.generalizeCallback(
                        done, StringValue.class, StringValue.getDefaultInstance()
                )
        );
    }

    /**
     * One of three single calls, with setSize and setUserAgent, that sends a request type other
     * than BrowserId. It replies with Empty.
     */
    public void replaceMisspelledWord(
            RpcController controller,
            ReplaceMisspelledWordRequest request,
            RpcCallback<Empty> done
    ) {
        // Index 9 is the only case where the request prototype is ReplaceMisspelledWordRequest.
        channel.callMethod(
                getDescriptorForType().getMethods().get(9),
                controller,
                request,
                Empty.getDefaultInstance(),
                RpcUtil.generalizeCallback(
                        done, Empty.class, Empty.getDefaultInstance()
                )
        );
    }

    /**
     * The Empty reply only reports completion. Nothing here stops later calls on this stub after
     * close, because the stub holds no state about the browser.
     */
    public void close(
            RpcController controller,
            BrowserId request,
            RpcCallback<Empty> done
    ) {
        // Index 10 is a BrowserId to Empty pair in the tables.
        channel.callMethod(
                getDescriptorForType().getMethods().get(10),
                controller,
                request,
                Empty.getDefaultInstance(),
                RpcUtil.generalizeCallback(
                        done, Empty.class, Empty.getDefaultInstance()
                )
        );
    }

    /**
     * Replies with a Bitmap built by the remote side. getFavicon shares both message types, so the
     * index alone selects which image is returned.
     */
    public void getBitmap(
            RpcController controller,
            BrowserId request,
            RpcCallback<Bitmap> done
    ) {
        // Index 11 must be getBitmap; at index 12 the same code would fetch the favicon.
        channel.callMethod(
                getDescriptorForType().getMethods().get(11),
                controller,
                request,
                Bitmap.getDefaultInstance(),
                RpcUtil.generalizeCallback(
                        done, Bitmap.class, Bitmap.getDefaultInstance()
                )
        );
    }

    /**
     * Same request and reply types as getBitmap, told apart only by index 12.
     */
    public void getFavicon(
            RpcController controller,
            BrowserId request,
            RpcCallback<Bitmap> done
    ) {
        // Index 12 is the last single call, and the streaming methods start at index 13.
        channel.callMethod(
                getDescriptorForType().getMethods().get(12),
                controller,
                request,
                Bitmap.getDefaultInstance(),
                RpcUtil.generalizeCallback(
                        done, Bitmap.class, Bitmap.getDefaultInstance()
                )
        );
    }


    /**
     * Streaming calls take no controller or callback. The observer receives the event messages,
     * whose type is the response prototype at the same index. The returned Stream is typed on
     * EventSubscription, which is the request prototype for indices 13 to 24.
     */
    public Stream<EventSubscription> whenBrowserClosed(StreamObserver<BrowserClosed> observer) {
        // The three-argument overload takes no request message; the prototype passed is the event
        // type that observer receives. The channel's Stream is returned to the caller as is.
        return channel.callMethod(
                getDescriptorForType().getMethods().get(13),
                BrowserClosed.getDefaultInstance(),
                observer
        );
    }

    public Stream<EventSubscription> whenBrowserBecameResponsive(StreamObserver<BrowserBecameResponsive> observer) {
        // Index 14 has EventSubscription as its request type, like every subscription, and only
        // BrowserBecameResponsive as its response type sets it apart.
        return channel.callMethod(
                getDescriptorForType().getMethods().get(14),
                BrowserBecameResponsive.getDefaultInstance(),
                observer
        );
    }

    /**
     * Paired with whenBrowserBecameResponsive at the next index, 15.
     */
    public Stream<EventSubscription> whenBrowserBecameUnresponsive(StreamObserver<BrowserBecameUnresponsive> observer) {
        return channel.callMethod(
                getDescriptorForType().getMethods().get(15),
                BrowserBecameUnresponsive.getDefaultInstance(),
                observer
        );
    }

    /**
     * Observer receives TitleChanged messages, the response prototype at index 16.
     */
    public Stream<EventSubscription> whenTitleChanged(StreamObserver<TitleChanged> observer) {
        return channel.callMethod(
                getDescriptorForType().getMethods().get(16),
                TitleChanged.getDefaultInstance(),
                observer
        );
    }

    /**
     * Index 17, StatusChanged events.
     */
    public Stream<EventSubscription> whenStatusChanged(StreamObserver<StatusChanged> observer) {
        return channel.callMethod(
                getDescriptorForType().getMethods().get(17),
                StatusChanged.getDefaultInstance(),
                observer
        );
    }

    /**
     * whenFocusGained, whenFocusLost and whenFocusRequested use consecutive indices 18, 19 and 20,
     * each with its own event type.
     */
    public Stream<EventSubscription> whenFocusGained(StreamObserver<FocusGained> observer) {
        return channel.callMethod(
                getDescriptorForType().getMethods().get(18),
                FocusGained.getDefaultInstance(),
                observer
        );
    }

    public Stream<EventSubscription> whenFocusLost(StreamObserver<FocusLost> observer) {
        return channel.callMethod(
                getDescriptorForType().getMethods().get(19),
                FocusLost.getDefaultInstance(),
                observer
        );
    }

    public Stream<EventSubscription> whenFocusRequested(StreamObserver<FocusRequested> observer) {
        return channel.callMethod(
                getDescriptorForType().getMethods().get(20),
                FocusRequested.getDefaultInstance(),
                observer
        );
    }

    /**
     * Full-screen entry and exit take indices 21 and 22.
     */
    public Stream<EventSubscription> whenFullScreenEntered(StreamObserver<FullScreenEntered> observer) {
        return channel.callMethod(
                getDescriptorForType().getMethods().get(21),
                FullScreenEntered.getDefaultInstance(),
                observer
        );
    }

    public Stream<EventSubscription> whenFullScreenExited(StreamObserver<FullScreenExited> observer) {
        return channel.callMethod(
                getDescriptorForType().getMethods().get(22),
                FullScreenExited.getDefaultInstance(),
                observer
        );
    }

    /**
     * Index 23 delivers ConsoleMessageReceived messages to the observer.
     */
    public Stream<EventSubscription> whenConsoleMessageReceived(StreamObserver<ConsoleMessageReceived> observer) {
        return channel.callMethod(
                getDescriptorForType().getMethods().get(23),
                ConsoleMessageReceived.getDefaultInstance(),
                observer
        );
    }

    /**
     * Index 24 ends the consecutive run of subscriptions, and input streams follow from 25.
     */
    public Stream<EventSubscription> whenUpdateBoundsRequested(StreamObserver<UpdateBoundsRequested> observer) {
        return channel.callMethod(
                getDescriptorForType().getMethods().get(24),
                UpdateBoundsRequested.getDefaultInstance(),
                observer
        );
    }

    /**
     * Input-event streams (indices 25 to 33) use the same message type for request and response,
     * so both the observer and the returned Stream carry PressKey. This differs from the event
     * subscriptions above.
     */
    public Stream<PressKey> onPressKey(StreamObserver<PressKey> observer) {
        // The single PressKey prototype gives the type for both the observer and the returned
        // Stream, as the response and request tables both return PressKey for 25.
        return channel.callMethod(
                getDescriptorForType().getMethods().get(25),
                PressKey.getDefaultInstance(),
                observer
        );
    }

    public Stream<ReleaseKey> onReleaseKey(StreamObserver<ReleaseKey> observer) {
        return channel.callMethod(
                getDescriptorForType().getMethods().get(26),
                ReleaseKey.getDefaultInstance(),
                observer
        );
    }

    /**
     * TypeKey at index 27 follows PressKey and ReleaseKey, closing the keyboard group.
     */
    public Stream<TypeKey> onTypeKey(StreamObserver<TypeKey> observer) {
        return channel.callMethod(
                getDescriptorForType().getMethods().get(27),
                TypeKey.getDefaultInstance(),
                observer
        );
    }

    /**
     * Mouse streams take indices 28 to 33. Each uses the same message type on both sides.
     */
    public Stream<EnterMouse> onEnterMouse(StreamObserver<EnterMouse> observer) {
        return channel.callMethod(
                getDescriptorForType().getMethods().get(28),
                EnterMouse.getDefaultInstance(),
                observer
        );
    }

    public Stream<ExitMouse> onExitMouse(StreamObserver<ExitMouse> observer) {
        return channel.callMethod(
                getDescriptorForType().getMethods().get(29),
                ExitMouse.getDefaultInstance(),
                observer
        );
    }

    /**
     * Index 30: MoveMouse in both prototype switches, so the Stream and observer types match.
     */
    public Stream<MoveMouse> onMoveMouse(StreamObserver<MoveMouse> observer) {
        return channel.callMethod(
                getDescriptorForType().getMethods().get(30),
                MoveMouse.getDefaultInstance(),
                observer
        );
    }

    public Stream<PressMouse> onPressMouse(StreamObserver<PressMouse> observer) {
        return channel.callMethod(
                getDescriptorForType().getMethods().get(31),
                PressMouse.getDefaultInstance(),
                observer
        );
    }

    public Stream<ReleaseMouse> onReleaseMouse(StreamObserver<ReleaseMouse> observer) {
        return channel.callMethod(
                getDescriptorForType().getMethods().get(32),
                ReleaseMouse.getDefaultInstance(),
                observer
        );
    }

    /**
     * Index 33 is the last input-event stream.
     */
    public Stream<MoveMouseWheel> onMoveMouseWheel(StreamObserver<MoveMouseWheel> observer) {
        return channel.callMethod(
                getDescriptorForType().getMethods().get(33),
                MoveMouseWheel.getDefaultInstance(),
                observer
        );
    }

    /**
     * Index 34 comes after the input streams but has the subscription shape: a Stream of
     * EventSubscription and an observer of FaviconChanged, as cases 34 in both switches confirm.
     */
    public Stream<EventSubscription> whenFaviconChanged(StreamObserver<FaviconChanged> observer) {
        return channel.callMethod(
                getDescriptorForType().getMethods().get(34),
                FaviconChanged.getDefaultInstance(),
                observer
        );
    }

    /**
     * Called on every stub call, so each index is resolved against this service descriptor at call
     * time, not when the stub is built.
     */
    @Override
    public Descriptors.ServiceDescriptor getDescriptorForType() {
        // Takes the first service declared in BrowserProto. If another service is declared ahead
        // of it, every index used in this class points into the wrong service.
        return BrowserProto.getDescriptor().getServices().get(0);
    }

    /**
     * Only method.getIndex() is read. The descriptor's service is not compared with
     * getDescriptorForType, so the result depends on the index alone.
     */
    @Override
    public Message getRequestPrototype(Descriptors.MethodDescriptor method) {
        // Must stay in step with the request types the stub methods send for each index. A
        // mismatch makes the channel build or parse the wrong message type for that method.
        switch (method.getIndex()) {
            // Index 0 uses the Size from this package, not the ui Size that index 1 returns.
            case 0:
                return Size.getDefaultInstance();
            // BrowserId is the request type for indices 1, 2, 4 to 8, and 10 to 12. These are the
            // calls that act on a browser without further input.
            case 1:
                return BrowserId.getDefaultInstance();
            case 2:
                return BrowserId.getDefaultInstance();
            // Index 3 pairs with setUserAgent, the only call sending UserAgent.
            case 3:
                return UserAgent.getDefaultInstance();
            case 4:
                return BrowserId.getDefaultInstance();
            case 5:
                return BrowserId.getDefaultInstance();
            case 6:
                return BrowserId.getDefaultInstance();
            case 7:
                return BrowserId.getDefaultInstance();
            case 8:
                return BrowserId.getDefaultInstance();
            // Index 9 is replaceMisspelledWord's dedicated request type.
            case 9:
                return ReplaceMisspelledWordRequest.getDefaultInstance();
            case 10:
                return BrowserId.getDefaultInstance();
            case 11:
                return BrowserId.getDefaultInstance();
            case 12:
                return BrowserId.getDefaultInstance();
            // Indices 13 to 24 are event subscriptions. They all share EventSubscription as
            // request type, and only the response type tells them apart.
            case 13:
                return EventSubscription.getDefaultInstance();
            case 14:
                return EventSubscription.getDefaultInstance();
            case 15:
                return EventSubscription.getDefaultInstance();
            case 16:
                return EventSubscription.getDefaultInstance();
            case 17:
                return EventSubscription.getDefaultInstance();
            case 18:
                return EventSubscription.getDefaultInstance();
            case 19:
                return EventSubscription.getDefaultInstance();
            case 20:
                return EventSubscription.getDefaultInstance();
            case 21:
                return EventSubscription.getDefaultInstance();
            case 22:
                return EventSubscription.getDefaultInstance();
            case 23:
                return EventSubscription.getDefaultInstance();
            case 24:
                return EventSubscription.getDefaultInstance();
            // From index 25 on, the request and response prototypes are the same message type.
            case 25:
                return PressKey.getDefaultInstance();
            case 26:
                return ReleaseKey.getDefaultInstance();
            case 27:
                // Keyboard inputs end here, and the mouse inputs run from 28 to 33.
                return TypeKey.getDefaultInstance();
            case 28:
                return EnterMouse.getDefaultInstance();
            case 29:
                return ExitMouse.getDefaultInstance();
            case 30:
                return MoveMouse.getDefaultInstance();
            case 31:
                return PressMouse.getDefaultInstance();
            case 32:
                return ReleaseMouse.getDefaultInstance();
            case 33:
                return MoveMouseWheel.getDefaultInstance();
            // Index 34 returns EventSubscription, the same as 13 to 24, so the favicon
            // subscription is built like the other event subscriptions even though it sits after
            // the input events.
            case 34:
                return EventSubscription.getDefaultInstance();
            default:
                // Reached only for an index outside 0 to 34. That happens when a method descriptor
                // comes from another service, or when methods are added to this service without a
                // matching case here.
                throw new AssertionError("Can't get here.");
        }
    }

    @Override
    public Message getResponsePrototype(Descriptors.MethodDescriptor method) {
        // Must agree with the default instances passed as reply prototypes in the stub methods
        // above, index for index. For streaming methods this is the type the observer receives.
        switch (method.getIndex()) {
            // Empty is the response for indices 0, 3, 9 and 10, the calls that only report
            // completion.
            case 0:
                return Empty.getDefaultInstance();
            case 1:
                // Fully qualified for the same reason as in getSize: the plain Size here would be
                // the request type of index 0.
                return com.teamdev.jxbrowser.ui.internal.rpc.Size.getDefaultInstance();
            case 2:
                return com.teamdev.jxbrowser.os.internal.rpc.Display.getDefaultInstance();
            case 3:
                return Empty.getDefaultInstance();
            // StringValue serves both index 4 (user agent) and index 8 (debugging URL).
            case 4:
                return StringValue.getDefaultInstance();
            // Indices 5 and 6 both reply with FrameId.
            case 5:
                return FrameId.getDefaultInstance();
            case 6:
                return FrameId.getDefaultInstance();
            // Index 7 is the only FrameIdList reply.
            case 7:
                return FrameIdList.getDefaultInstance();
            case 8:
                return StringValue.getDefaultInstance();
            case 9:
                return Empty.getDefaultInstance();
            case 10:
                return Empty.getDefaultInstance();
            // Bitmap is the reply for both index 11 and index 12.
            case 11:
                return Bitmap.getDefaultInstance();
            case 12:
                return Bitmap.getDefaultInstance();
            // Each event subscription has its own distinct response type, unlike the shared
            // request type at the same indices.
            case 13:
                return BrowserClosed.getDefaultInstance();
            case 14:
                return BrowserBecameResponsive.getDefaultInstance();
            case 15:
                return BrowserBecameUnresponsive.getDefaultInstance();
            case 16:
                return TitleChanged.getDefaultInstance();
            case 17:
                return StatusChanged.getDefaultInstance();
            case 18:
                return FocusGained.getDefaultInstance();
            case 19:
                return FocusLost.getDefaultInstance();
            case 20:
                return FocusRequested.getDefaultInstance();
            case 21:
                return FullScreenEntered.getDefaultInstance();
            case 22:
                return FullScreenExited.getDefaultInstance();
            case 23:
                return ConsoleMessageReceived.getDefaultInstance();
            case 24:
                return UpdateBoundsRequested.getDefaultInstance();
            // Cases 25 to 33 return exactly what getRequestPrototype returns at the same index.
            // For example, index 30 yields MoveMouse in both.
            case 25:
                return PressKey.getDefaultInstance();
            case 26:
                return ReleaseKey.getDefaultInstance();
            case 27:
                return TypeKey.getDefaultInstance();
            case 28:
                return EnterMouse.getDefaultInstance();
            case 29:
                return ExitMouse.getDefaultInstance();
            case 30:
                return MoveMouse.getDefaultInstance();
            case 31:
                return PressMouse.getDefaultInstance();
            case 32:
                return ReleaseMouse.getDefaultInstance();
            case 33:
                return MoveMouseWheel.getDefaultInstance();
            // Index 34 replies with FaviconChanged while its request is EventSubscription, the
            // same split as at 13 to 24.
            case 34:
                return FaviconChanged.getDefaultInstance();
            default:
                // Same guard as in getRequestPrototype. Both switches must cover the same range of
                // indices.
                throw new AssertionError("Can't get here.");
        }
    }
}
