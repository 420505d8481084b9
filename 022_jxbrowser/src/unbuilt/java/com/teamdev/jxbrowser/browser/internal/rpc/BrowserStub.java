/*
 * Turns Java calls for managing one browser into remote calls sent over a shared channel. Each
 * method picks its remote method by position in the first service descriptor of the generated
 * browser proto: positions 0 to 7 are single request and response calls, and 8 to 18 are event
 * streams. The two prototype methods map those same positions to request and response message
 * types. The position used in a call method and the cases in both switches must follow the method
 * order of the service definition, or messages would be parsed as the wrong type.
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

/**
 * Provides API required to manage a {@code Browser} remotely.
 */
public final class BrowserStub implements NewService {

    /**
     * Every call goes through this channel. The stub holds no other state, so one instance can
     * serve any number of calls.
     */
    private final Channel channel;

    /**
     * A null channel is stored as is and only fails, with a NullPointerException, on the first
     * call.
     */
    public BrowserStub(Channel channel) {
        this.channel = channel;
    }

    /**
     * Sets the {@code Browser} size in pixels.
     */
    public void setSize(RpcController controller,
                        Size request,
                        RpcCallback<Empty> done) {

        // Position 0 pairs a Size request with an Empty response, matching case 0 in both
        // prototype switches. The default Empty is passed twice: once as the response prototype
        // the channel parses into, and once so generalizeCallback can turn the generic Message the
        // channel delivers back into an Empty for the typed callback.
        channel.<Size, Empty>callMethod(
                getDescriptorForType().getMethods().get(0),controller, request,Empty.getDefaultInstance(),RpcUtil.generalizeCallback(
                        done,
                        Empty.class,
                        Empty.getDefaultInstance()));
    }

    /**
     * Sets the user agent in scope of the {@code Browser}.
     */
    public void setUserAgent(RpcController controller,
                             UserAgent request,
                             RpcCallback<Empty> done) {

        // Position 1 takes a UserAgent request and, like position 0, sends an Empty back to the
        // callback once the remote side finishes.
        channel.<UserAgent, Empty>callMethod(
                getDescriptorForType().getMethods().get(1),controller, request,Empty.getDefaultInstance(),RpcUtil.generalizeCallback(
                        done,
                        Empty.class,
                        Empty.getDefaultInstance()));
    }

    /**
     * Provides the user agent string in scope of the {@code Browser}.
     */
    public void getUserAgent(RpcController controller,
                             BrowserId request,
                             RpcCallback<StringValue> done) {

        // Position 2 takes a BrowserId and answers with a StringValue holding the user agent. The
        // result only arrives through the callback and is never returned.
        channel.<BrowserId, StringValue>callMethod(
                getDescriptorForType().getMethods().get(2),controller, request,StringValue.getDefaultInstance(),RpcUtil.generalizeCallback(
                        done,
                        StringValue.class,
                        StringValue.getDefaultInstance()));
    }

    /**
     * Provides the main frame of the {@code Browser}
     */
    public void getMainFrame(RpcController controller,
                             BrowserId request,
                             RpcCallback<FrameId> done) {

        // Positions 3 and 4 both map a BrowserId to a FrameId. Swapping their indices would still
        // compile and parse correctly, but would silently call the other remote method.
        channel.<BrowserId, FrameId>callMethod(
                getDescriptorForType().getMethods().get(3),controller, request,FrameId.getDefaultInstance(),RpcUtil.generalizeCallback(
                        done,
                        FrameId.class,
                        FrameId.getDefaultInstance()));
    }

    /**
     * Provides a currently focused frame.
     */
    public void getFocusedFrame(RpcController controller,
                                BrowserId request,
                                RpcCallback<FrameId> done) {

        // Position 4 shares the request and response types of position 3, so only the index sets
        // it apart.
        channel.<BrowserId, FrameId>callMethod(
                getDescriptorForType().getMethods().get(4),controller, request,FrameId.getDefaultInstance(),RpcUtil.generalizeCallback(
                        done,
                        FrameId.class,
                        FrameId.getDefaultInstance()));
    }

    /**
     * Provides all the frames that are belong to the {@code Browser}.
     */
    public void getAllFrames(RpcController controller,
                             BrowserId request,
                             RpcCallback<FrameIdList> done) {

        // Position 5 answers with a FrameIdList, the only unary response here that holds a list.
        channel.<BrowserId, FrameIdList>callMethod(
                getDescriptorForType().getMethods().get(5),controller, request,FrameIdList.getDefaultInstance(),RpcUtil.generalizeCallback(
                        done,
                        FrameIdList.class,
                        FrameIdList.getDefaultInstance()));
    }

    /**
     * Replaces the selected misspelled word with the specified one.
     */
    public void replaceMisspelledWord(RpcController controller,
                                      ReplaceMisspelledWordRequest request,
                                      RpcCallback<Empty> done) {

        // Position 6 carries its own request type and answers with Empty.
        channel.<ReplaceMisspelledWordRequest, Empty>callMethod(
                getDescriptorForType().getMethods().get(6),controller, request,Empty.getDefaultInstance(),RpcUtil.generalizeCallback(
                        done,
                        Empty.class,
                        Empty.getDefaultInstance()));
    }

    /**
     * Closes the {@code Browser} and releases all the associated resources.
     * <p>
     * The {@code Browser} should not be used after {@code close} method has been
     * performed.
     */
    public void close(RpcController controller,
                      BrowserId request,
                      RpcCallback<Empty> done) {

        // Position 7 is the last unary method. Its request is a BrowserId, as in case 7 of the
        // request switch.
        channel.<BrowserId, Empty>callMethod(
                getDescriptorForType().getMethods().get(7),controller, request,Empty.getDefaultInstance(),RpcUtil.generalizeCallback(
                        done,
                        Empty.class,
                        Empty.getDefaultInstance()));
    }

    /**
     * A remote event stream that is invoked when {@code Browser} has been closed.
     */
    public Stream<EventSubscription> whenBrowserClosed(StreamObserver<BrowserClosed> responseObserver) {
        // Streaming calls take no controller, request or callback. The channel gets the
        // descriptor, a response prototype for parsing each event, and the observer that receives
        // them. The returned Stream is typed on EventSubscription, which is the request prototype
        // for every position from 8 to 18.
        return channel.<BrowserClosed>callMethod(
                getDescriptorForType().getMethods().get(8),
                BrowserClosed.getDefaultInstance(),
                responseObserver);
    }

    /**
     * A remote event stream that is invoked when {@code Browser} has become
     * responsive.
     */
    public Stream<EventSubscription> whenBrowserBecameResponsive(StreamObserver<BrowserBecameResponsive> responseObserver) {
        // Position 9 streams BrowserBecameResponsive events, with the same call shape as position
        // 8.
        return channel.<BrowserBecameResponsive>callMethod(
                getDescriptorForType().getMethods().get(9),
                BrowserBecameResponsive.getDefaultInstance(),
                responseObserver);
    }

    /**
     * A remote event stream that is invoked when {@code Browser} has become
     * unresponsive.
     */
    public Stream<EventSubscription> whenBrowserBecameUnresponsive(StreamObserver<BrowserBecameUnresponsive> responseObserver) {
        // Position 10 streams BrowserBecameUnresponsive events to the given observer.
        return channel.<BrowserBecameUnresponsive>callMethod(
                getDescriptorForType().getMethods().get(10),
                BrowserBecameUnresponsive.getDefaultInstance(),
                responseObserver);
    }

    /**
     * A remote event stream invoked when the loaded page title is updated.
     */
    public Stream<EventSubscription> whenTitleChanged(StreamObserver<TitleChanged> responseObserver) {
        // Position 11 streams TitleChanged events.
        return channel.<TitleChanged>callMethod(
                getDescriptorForType().getMethods().get(11),
                TitleChanged.getDefaultInstance(),
                responseObserver);
    }

    /**
     * A remote event stream invoked when the status text is updated in the {@code
     * Browser} window.
     */
    public Stream<EventSubscription> whenStatusChanged(StreamObserver<StatusChanged> responseObserver) {
        // Position 12 streams StatusChanged events.
        return channel.<StatusChanged>callMethod(
                getDescriptorForType().getMethods().get(12),
                StatusChanged.getDefaultInstance(),
                responseObserver);
    }

    /**
     * A remote event stream invoked when the {@code Browser} has received focus.
     */
    public Stream<EventSubscription> whenFocusGained(StreamObserver<FocusGained> responseObserver) {
        // Position 13 streams FocusGained events.
        return channel.<FocusGained>callMethod(
                getDescriptorForType().getMethods().get(13),
                FocusGained.getDefaultInstance(),
                responseObserver);
    }

    /**
     * A remote event stream invoked when the {@code Browser} has lost focus.
     */
    public Stream<EventSubscription> whenFocusLost(StreamObserver<FocusLost> responseObserver) {
        // Position 14 streams FocusLost events.
        return channel.<FocusLost>callMethod(
                getDescriptorForType().getMethods().get(14),
                FocusLost.getDefaultInstance(),
                responseObserver);
    }

    /**
     * A remote event stream invoked when a web page entered full-screen mode.
     */
    public Stream<EventSubscription> whenFullScreenEntered(StreamObserver<FullScreenEntered> responseObserver) {
        // Position 15 streams FullScreenEntered events.
        return channel.<FullScreenEntered>callMethod(
                getDescriptorForType().getMethods().get(15),
                FullScreenEntered.getDefaultInstance(),
                responseObserver);
    }

    /**
     * A remote event stream invoked when a web page exited full-screen mode.
     */
    public Stream<EventSubscription> whenFullScreenExited(StreamObserver<FullScreenExited> responseObserver) {
        // Position 16 streams FullScreenExited events.
        return channel.<FullScreenExited>callMethod(
                getDescriptorForType().getMethods().get(16),
                FullScreenExited.getDefaultInstance(),
                responseObserver);
    }

    /**
     * A remote event stream invoked when a JavaScript message is logged to the
     * console.
     */
    public Stream<EventSubscription> whenConsoleMessageReceived(StreamObserver<ConsoleMessageReceived> responseObserver) {
        // Position 17 streams ConsoleMessageReceived events.
        return channel.<ConsoleMessageReceived>callMethod(
                getDescriptorForType().getMethods().get(17),
                ConsoleMessageReceived.getDefaultInstance(),
                responseObserver);
    }

    /**
     * A remote event stream invoked when bounds were requested.
     */
    public Stream<EventSubscription> whenUpdateBoundsRequested(StreamObserver<UpdateBoundsRequested> responseObserver) {
        // Position 18 is the highest index, which is why both prototype switches end at case 18.
        return channel.<UpdateBoundsRequested>callMethod(
                getDescriptorForType().getMethods().get(18),
                UpdateBoundsRequested.getDefaultInstance(),
                responseObserver);
    }

    /**
     * Every call method reads its method descriptor through this lookup, so all of them depend on
     * the service order in the generated proto.
     */
    @Override
    public Descriptors.ServiceDescriptor getDescriptorForType() {
        // The descriptor is looked up again on each call rather than cached, and the browser
        // service must be the first service declared in the proto.
        return BrowserProto.getDescriptor().getServices().get(0);
    }

    
    /**
     * Gives the request type for a method, using the same positions as the call methods.
     */
    @Override
    public Message getRequestPrototype(Descriptors.MethodDescriptor method) {
        // The switch reads only the method's position within its own service. A descriptor from
        // another service that happens to have index 3 would therefore get a BrowserId prototype
        // without any error. Positions 2 to 5 and 7 share BrowserId, and 8 to 18 share
        // EventSubscription.
        switch (method.getIndex()) {
        case 0:
            return Size.getDefaultInstance();
        case 1:
            return UserAgent.getDefaultInstance();
        case 2:
            return BrowserId.getDefaultInstance();
        case 3:
            return BrowserId.getDefaultInstance();
        case 4:
            return BrowserId.getDefaultInstance();
        case 5:
            return BrowserId.getDefaultInstance();
        case 6:
            return ReplaceMisspelledWordRequest.getDefaultInstance();
        case 7:
            return BrowserId.getDefaultInstance();
        case 8:
            return EventSubscription.getDefaultInstance();
        case 9:
            return EventSubscription.getDefaultInstance();
        case 10:
            return EventSubscription.getDefaultInstance();
        case 11:
            return EventSubscription.getDefaultInstance();
        case 12:
            return EventSubscription.getDefaultInstance();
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
        // Any position outside 0 to 18, for example 19 from a descriptor with more methods, throws
        // an AssertionError rather than returning null.
        default:
            throw new AssertionError("Can't get here.");
        }
    }

    /**
     * Gives the message type each response is parsed into, keyed by the same positions as the
     * request switch.
     */
    @Override
    public Message getResponsePrototype(Descriptors.MethodDescriptor method) {
        // For unary methods each case matches the default instance passed in that method's call.
        // For example, case 5 gives FrameIdList, as in getAllFrames. For event streams each case
        // matches the type of the observer, so case 11 gives TitleChanged.
        switch (method.getIndex()) {
        case 0:
            return Empty.getDefaultInstance();
        case 1:
            return Empty.getDefaultInstance();
        case 2:
            return StringValue.getDefaultInstance();
        case 3:
            return FrameId.getDefaultInstance();
        case 4:
            return FrameId.getDefaultInstance();
        case 5:
            return FrameIdList.getDefaultInstance();
        case 6:
            return Empty.getDefaultInstance();
        case 7:
            return Empty.getDefaultInstance();
        case 8:
            return BrowserClosed.getDefaultInstance();
        case 9:
            return BrowserBecameResponsive.getDefaultInstance();
        case 10:
            return BrowserBecameUnresponsive.getDefaultInstance();
        case 11:
            return TitleChanged.getDefaultInstance();
        case 12:
            return StatusChanged.getDefaultInstance();
        case 13:
            return FocusGained.getDefaultInstance();
        case 14:
            return FocusLost.getDefaultInstance();
        case 15:
            return FullScreenEntered.getDefaultInstance();
        case 16:
            return FullScreenExited.getDefaultInstance();
        case 17:
            return ConsoleMessageReceived.getDefaultInstance();
        case 18:
            return UpdateBoundsRequested.getDefaultInstance();
        // Positions above 18 or below 0 fail here in the same way as in the request switch.
        default:
            throw new AssertionError("Can't get here.");
        }
    }
}
