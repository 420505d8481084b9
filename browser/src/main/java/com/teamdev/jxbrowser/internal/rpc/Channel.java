package com.teamdev.jxbrowser.internal.rpc;

import com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors.MethodDescriptor;
import com.teamdev.jxbrowser.deps.com.google.protobuf.Message;
import com.teamdev.jxbrowser.deps.com.google.protobuf.RpcCallback;
import com.teamdev.jxbrowser.deps.com.google.protobuf.RpcController;
import com.teamdev.jxbrowser.internal.rpc.stream.Stream;
import com.teamdev.jxbrowser.internal.rpc.stream.StreamObserver;

/**
 * The channel through which the stub of a service calls the service in the engine.
 */
public interface Channel {

    /**
     * Calls a unary method of the service: sends {@code request} and hands the response, parsed as
     * {@code responsePrototype}'s type, to {@code done}.
     */
    void callMethod(MethodDescriptor method,
                    RpcController controller,
                    Message request,
                    Message responsePrototype,
                    RpcCallback<Message> done);

    /**
     * Opens a stream of a streaming method of the service: the messages written to the returned
     * stream go to the service, and the messages of the service, parsed as
     * {@code responsePrototype}'s type, go to {@code observer}.
     */
    <RequestT extends Message, ResponseT extends Message> Stream<RequestT> callMethod(
            MethodDescriptor method,
            ResponseT responsePrototype,
            StreamObserver<ResponseT> observer);
}
