/*
 * Client-side stub that turns typed calls for the first service in FrameProto's descriptor into
 * calls on a Channel. Each of the sixteen unary methods passes its method descriptor, chosen by a
 * fixed index, with the controller, the request, a default response instance and a callback
 * adapted by RpcUtil. The five streaming methods pass the descriptor, a prototype and an observer,
 * and return the Channel's Stream. getRequestPrototype and getResponsePrototype map the same
 * indexes 0 to 20 back to message types, so the index in each method, the switch cases and the
 * order of methods in the proto service must all agree.
 */
package com.teamdev.jxbrowser.frame.internal.rpc;

import com.teamdev.jxbrowser.deps.com.google.protobuf.BoolValue;
import com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors;
import com.teamdev.jxbrowser.deps.com.google.protobuf.Empty;
import com.teamdev.jxbrowser.deps.com.google.protobuf.Message;
import com.teamdev.jxbrowser.deps.com.google.protobuf.RpcCallback;
import com.teamdev.jxbrowser.deps.com.google.protobuf.RpcController;
import com.teamdev.jxbrowser.deps.com.google.protobuf.RpcUtil;
import com.teamdev.jxbrowser.deps.com.google.protobuf.StringValue;
import com.teamdev.jxbrowser.dom.internal.rpc.NodeInfo;
import com.teamdev.jxbrowser.event.internal.rpc.EventSubscription;
import com.teamdev.jxbrowser.internal.rpc.Channel;
import com.teamdev.jxbrowser.internal.rpc.FrameId;
import com.teamdev.jxbrowser.internal.rpc.FrameIdList;
import com.teamdev.jxbrowser.internal.rpc.NewService;
import com.teamdev.jxbrowser.internal.rpc.stream.Stream;
import com.teamdev.jxbrowser.internal.rpc.stream.StreamObserver;
import com.teamdev.jxbrowser.js.internal.rpc.JsValue;

/**
 * A stub implementation for the {@code FrameService}.
 */
public final class FrameStub implements NewService {

    /**
     * The transport every call goes through; set once in the constructor and shared by all unary
     * and streaming calls.
     */
    private final Channel channel;

    /**
     * Creates new instance of {@link FrameStub} with the given channel.
     */
    public FrameStub(Channel channel) {
        this.channel = channel;
    }

    /**
     * Sends a LoadUrlRequest as service method 0; the method returns nothing, so the Empty
     * completion is delivered only through callback.
     */
    public void loadUrl(
            RpcController controller,
            LoadUrlRequest request,
            RpcCallback<Empty> callback) {
        // RpcUtil.generalizeCallback wraps the typed callback so the Channel can hand it any
        // Message: a response already of class Empty is cast, and one of another class is copied
        // into an Empty built from the default instance. The same default instance is passed as
        // the response prototype, matching case 0 of getResponsePrototype.
        channel.callMethod(
                getDescriptorForType().getMethods().get(0),
                controller,
                request,
                Empty.getDefaultInstance(),
                RpcUtil.generalizeCallback(
                        callback,
                        Empty.class,
                        Empty.getDefaultInstance()));
    }

    /**
     * Same pattern as loadUrl with index 1: a LoadHtmlRequest in, an Empty completion out.
     */
    public void loadHtml(
            RpcController controller,
            LoadHtmlRequest request,
            RpcCallback<Empty> callback) {
        channel.callMethod(
                getDescriptorForType().getMethods().get(1),
                controller,
                request,
                Empty.getDefaultInstance(),
                RpcUtil.generalizeCallback(
                        callback,
                        Empty.class,
                        Empty.getDefaultInstance()));
    }

    /**
     * Index 2: a LoadDataRequest in, an Empty completion out.
     */
    public void loadData(
            RpcController controller,
            LoadDataRequest request,
            RpcCallback<Empty> callback) {
        channel.callMethod(
                getDescriptorForType().getMethods().get(2),
                controller,
                request,
                Empty.getDefaultInstance(),
                RpcUtil.generalizeCallback(
                        callback,
                        Empty.class,
                        Empty.getDefaultInstance()));
    }

    /**
     * Index 3 takes an ExecuteJavaScriptRequest and delivers a JsValue, the same type case 3 of
     * getResponsePrototype gives.
     */
    public void executeJavaScript(
            RpcController controller,
            ExecuteJavaScriptRequest request,
            RpcCallback<JsValue> callback) {
        channel.callMethod(
                getDescriptorForType().getMethods().get(3),
                controller,
                request,
                JsValue.getDefaultInstance(),
                RpcUtil.generalizeCallback(
                        callback,
                        JsValue.class,
                        JsValue.getDefaultInstance()));
    }

    /**
     * Index 4 is the first of several methods whose request is a bare FrameId; the reply is a
     * NodeInfo.
     */
    public void getDocument(
            RpcController controller,
            FrameId request,
            RpcCallback<NodeInfo> callback) {
        channel.callMethod(
                getDescriptorForType().getMethods().get(4),
                controller,
                request,
                NodeInfo.getDefaultInstance(),
                RpcUtil.generalizeCallback(
                        callback,
                        NodeInfo.class,
                        NodeInfo.getDefaultInstance()));
    }

    public void getHtml(
            RpcController controller,
            FrameId request,
            RpcCallback<StringValue> callback) {
        channel.callMethod(
                getDescriptorForType().getMethods().get(5),
                controller,
                request,
                StringValue.getDefaultInstance(),
                RpcUtil.generalizeCallback(
                        callback,
                        StringValue.class,
                        StringValue.getDefaultInstance()));
    }

    /**
     * Index 6 has the same FrameId request and StringValue response as index 5, so only the index
     * tells the two calls apart; swapping them would return the other value without any type
     * error.
     */
    public void getName(
            RpcController controller,
            FrameId request,
            RpcCallback<StringValue> callback) {
        channel.callMethod(
                getDescriptorForType().getMethods().get(6),
                controller,
                request,
                StringValue.getDefaultInstance(),
                RpcUtil.generalizeCallback(
                        callback,
                        StringValue.class,
                        StringValue.getDefaultInstance()));
    }

    /**
     * Index 7: FrameId in, BoolValue out; getResponsePrototype for a descriptor with index 7 also
     * yields BoolValue, so both paths agree.
     */
    public void isMainFrame(
            RpcController controller,
            FrameId request,
            RpcCallback<BoolValue> callback) {
        channel.callMethod(
                getDescriptorForType().getMethods().get(7),
                controller,
                request,
                BoolValue.getDefaultInstance(),
                RpcUtil.generalizeCallback(
                        callback,
                        BoolValue.class,
                        BoolValue.getDefaultInstance()));
    }

    /**
     * Index 8: both request and response are FrameId messages.
     */
    public void getParentFrame(
            RpcController controller,
            FrameId request,
            RpcCallback<FrameId> callback) {
        channel.callMethod(
                getDescriptorForType().getMethods().get(8),
                controller,
                request,
                FrameId.getDefaultInstance(),
                RpcUtil.generalizeCallback(
                        callback,
                        FrameId.class,
                        FrameId.getDefaultInstance()));
    }

    public void getChildren(
            RpcController controller,
            FrameId request,
            RpcCallback<FrameIdList> callback) {
        channel.callMethod(
                getDescriptorForType().getMethods().get(9),
                controller,
                request,
                FrameIdList.getDefaultInstance(),
                RpcUtil.generalizeCallback(
                        callback,
                        FrameIdList.class,
                        FrameIdList.getDefaultInstance()));
    }

    /**
     * Index 10 is the only method taking a Location; it replies with a PointInspection.
     */
    public void inspect(
            RpcController controller,
            Location request,
            RpcCallback<PointInspection> callback) {
        channel.callMethod(
                getDescriptorForType().getMethods().get(10),
                controller,
                request,
                PointInspection.getDefaultInstance(),
                RpcUtil.generalizeCallback(
                        callback,
                        PointInspection.class,
                        PointInspection.getDefaultInstance()));
    }

    public void executeEditorCommand(
            RpcController controller,
            EditorCommand request,
            RpcCallback<BoolValue> callback) {
        channel.callMethod(
                getDescriptorForType().getMethods().get(11),
                controller,
                request,
                BoolValue.getDefaultInstance(),
                RpcUtil.generalizeCallback(
                        callback,
                        BoolValue.class,
                        BoolValue.getDefaultInstance()));
    }

    /**
     * Index 12 takes an EditorCommandName rather than the EditorCommand of index 11, as case 12 of
     * getRequestPrototype also states.
     */
    public void isEditorCommandEnabled(
            RpcController controller,
            EditorCommandName request,
            RpcCallback<BoolValue> callback) {
        channel.callMethod(
                getDescriptorForType().getMethods().get(12),
                controller,
                request,
                BoolValue.getDefaultInstance(),
                RpcUtil.generalizeCallback(
                        callback,
                        BoolValue.class,
                        BoolValue.getDefaultInstance()));
    }

    /**
     * Index 13: FrameId in, StringValue out, like indexes 5, 6 and 14.
     */
    public void getSelectionAsText(
            RpcController controller,
            FrameId request,
            RpcCallback<StringValue> callback) {
        channel.callMethod(
                getDescriptorForType().getMethods().get(13),
                controller,
                request,
                StringValue.getDefaultInstance(),
                RpcUtil.generalizeCallback(
                        callback,
                        StringValue.class,
                        StringValue.getDefaultInstance()));
    }

    /**
     * Same request and response types as index 13, so again only the index distinguishes the two.
     */
    public void getSelectionAsMarkup(
            RpcController controller,
            FrameId request,
            RpcCallback<StringValue> callback) {
        channel.callMethod(
                getDescriptorForType().getMethods().get(14),
                controller,
                request,
                StringValue.getDefaultInstance(),
                RpcUtil.generalizeCallback(
                        callback,
                        StringValue.class,
                        StringValue.getDefaultInstance()));
    }

    /**
     * Index 15, the last unary method: FrameId in, BoolValue out.
     */
    public void hasSelection(
            RpcController controller,
            FrameId request,
            RpcCallback<BoolValue> callback) {
        channel.callMethod(
                getDescriptorForType().getMethods().get(15),
                controller,
                request,
                BoolValue.getDefaultInstance(),
                RpcUtil.generalizeCallback(
                        callback,
                        BoolValue.class,
                        BoolValue.getDefaultInstance()));
    }

    /**
     * Index 16 opens the streaming group: no controller or single callback, only the descriptor, a
     * prototype and an observer, with the Channel's Stream returned. The Stream is typed
     * EventSubscription, matching case 16 of getRequestPrototype, while the observer receives
     * SpellCheckCompleted, matching case 16 of getResponsePrototype.
     */
    public Stream<EventSubscription> whenSpellCheckCompleted(
            StreamObserver<SpellCheckCompleted> callback) {
        return channel.callMethod(
                getDescriptorForType().getMethods().get(16),
                SpellCheckCompleted.getDefaultInstance(),
                callback);
    }

    /**
     * Index 17: unlike index 16, the Stream and the observer both use InjectCss, which case 17 of
     * both prototype switches also gives.
     */
    public Stream<InjectCss> onInjectCss(
            StreamObserver<InjectCss> callback) {
        return channel.callMethod(
                getDescriptorForType().getMethods().get(17),
                InjectCss.getDefaultInstance(),
                callback);
    }

    /**
     * Index 18: InjectJs for Stream, observer and both prototypes.
     */
    public Stream<InjectJs> onInjectJs(
            StreamObserver<InjectJs> callback) {
        return channel.callMethod(
                getDescriptorForType().getMethods().get(18),
                InjectJs.getDefaultInstance(),
                callback);
    }

    public Stream<HasMethod> onHasMethod(
            StreamObserver<HasMethod> callback) {
        return channel.callMethod(
                getDescriptorForType().getMethods().get(19),
                HasMethod.getDefaultInstance(),
                callback);
    }

    /**
     * Index 20 is the highest index any method or switch case uses.
     */
    public Stream<InvokeMethod> onInvokeMethod(
            StreamObserver<InvokeMethod> callback) {
        return channel.callMethod(
                getDescriptorForType().getMethods().get(20),
                InvokeMethod.getDefaultInstance(),
                callback);
    }

    /**
     * Looked up afresh on every call; the service is taken from position 0 of FrameProto's service
     * list, so every getMethods().get(n) above relies on this service staying first.
     */
    @Override
    public final Descriptors.ServiceDescriptor getDescriptorForType() {
        return FrameProto.getDescriptor().getServices().get(0);
    }

    /**
     * Chooses by index alone and does not check which service the descriptor belongs to, so any
     * descriptor with index 4 yields a FrameId.
     */
    @Override
    public final Message getRequestPrototype(Descriptors.MethodDescriptor method) {
        switch (method.getIndex()) {
            case 0:
                return LoadUrlRequest.getDefaultInstance();
            case 1:
                return LoadHtmlRequest.getDefaultInstance();
            case 2:
                return LoadDataRequest.getDefaultInstance();
            case 3:
                return ExecuteJavaScriptRequest.getDefaultInstance();
            // Cases 4 to 9 and 13 to 15 all give FrameId, matching the FrameId parameter of those
            // stub methods.
            case 4:
                return FrameId.getDefaultInstance();
            case 5:
                return FrameId.getDefaultInstance();
            case 6:
                return FrameId.getDefaultInstance();
            case 7:
                return FrameId.getDefaultInstance();
            case 8:
                return FrameId.getDefaultInstance();
            case 9:
                return FrameId.getDefaultInstance();
            case 10:
                return Location.getDefaultInstance();
            case 11:
                return EditorCommand.getDefaultInstance();
            case 12:
                return EditorCommandName.getDefaultInstance();
            case 13:
                return FrameId.getDefaultInstance();
            case 14:
                return FrameId.getDefaultInstance();
            case 15:
                return FrameId.getDefaultInstance();
            case 16:
                // The request type for index 16 is EventSubscription, the type the
                // whenSpellCheckCompleted Stream is parameterized with.
                return EventSubscription.getDefaultInstance();
            case 17:
                return InjectCss.getDefaultInstance();
            case 18:
                return InjectJs.getDefaultInstance();
            case 19:
                return HasMethod.getDefaultInstance();
            case 20:
                return InvokeMethod.getDefaultInstance();
            // Indexes outside 0 to 20 fail with an AssertionError instead of returning null.
            default:
                throw new AssertionError("Can't get here.");
        }
    }

    /**
     * Mirror of getRequestPrototype: each case must name the same default instance that the stub
     * method with that index passes as its response prototype.
     */
    @Override
    public final Message getResponsePrototype(Descriptors.MethodDescriptor method) {
        switch (method.getIndex()) {
            case 0:
                return Empty.getDefaultInstance();
            case 1:
                return Empty.getDefaultInstance();
            case 2:
                return Empty.getDefaultInstance();
            case 3:
                return JsValue.getDefaultInstance();
            case 4:
                return NodeInfo.getDefaultInstance();
            case 5:
                return StringValue.getDefaultInstance();
            case 6:
                return StringValue.getDefaultInstance();
            case 7:
                return BoolValue.getDefaultInstance();
            case 8:
                return FrameId.getDefaultInstance();
            case 9:
                return FrameIdList.getDefaultInstance();
            case 10:
                return PointInspection.getDefaultInstance();
            case 11:
                return BoolValue.getDefaultInstance();
            case 12:
                return BoolValue.getDefaultInstance();
            case 13:
                return StringValue.getDefaultInstance();
            case 14:
                return StringValue.getDefaultInstance();
            case 15:
                return BoolValue.getDefaultInstance();
            case 16:
                // Index 16 is the only streaming method whose response type differs from its
                // request type.
                return SpellCheckCompleted.getDefaultInstance();
            case 17:
                return InjectCss.getDefaultInstance();
            case 18:
                return InjectJs.getDefaultInstance();
            case 19:
                return HasMethod.getDefaultInstance();
            case 20:
                return InvokeMethod.getDefaultInstance();
            default:
                throw new AssertionError("Can't get here.");
        }
    }
}
