/*
 * Wraps a NewServiceChannel and passes calls through to it. Unary calls always go straight to the
 * wrapped channel. Streaming calls are first offered to an optional interceptor, and a call it
 * claims never reaches the channel. The interceptor can be set at any time and is checked on each
 * streaming call.
 */
package com.teamdev.jxbrowser.internal.rpc;

import com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors;
import com.teamdev.jxbrowser.deps.com.google.protobuf.Message;
import com.teamdev.jxbrowser.deps.com.google.protobuf.RpcCallback;
import com.teamdev.jxbrowser.deps.com.google.protobuf.RpcController;
import com.teamdev.jxbrowser.internal.rpc.stream.Stream;
import com.teamdev.jxbrowser.internal.rpc.stream.StreamObserver;
import com.teamdev.jxbrowser.internal.rpc.transport.Connection;

public class ServiceChannelProxy implements Channel {

    private final NewServiceChannel channel;

    /**
     * Stays null until interceptor(...) is called, so streaming calls pass through unchanged;
     * setting it to null again turns interception off.
     */
    private StreamCallInterceptor callInterceptor;

    ServiceChannelProxy(NewServiceChannel channel) {this.channel = channel;}

    public void interceptor(StreamCallInterceptor callInterceptor) {
        this.callInterceptor = callInterceptor;
    }

    /**
     * Unary calls never consult the interceptor.
     */
    @Override
    public void callMethod(Descriptors.MethodDescriptor method, RpcController controller, Message request, Message responsePrototype, RpcCallback<Message> done) {
        channel.callMethod(method, controller, request, responsePrototype, done);
    }

    @Override
    public <RequestT extends Message, ResponseT extends Message> Stream<RequestT> callMethod(Descriptors.MethodDescriptor method, final ResponseT prototype, StreamObserver<ResponseT> responseObserver) {
        // An interceptor that handles the call replaces the actual stream
        if (callInterceptor != null && callInterceptor.intercept(method, responseObserver)) {
            // A claimed call returns null instead of a Stream, so callers of this overload must
            // not assume a stream comes back.
            return null;
        }
        return channel.callMethod(method, prototype, responseObserver);
    }

    public Connection connection() {
        return channel.connection();
    }

    public interface StreamCallInterceptor {
        <T> boolean intercept(Descriptors.MethodDescriptor method, StreamObserver<T> responseObserver);
    }

}
