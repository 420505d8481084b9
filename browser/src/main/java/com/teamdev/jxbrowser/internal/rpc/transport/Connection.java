package com.teamdev.jxbrowser.internal.rpc.transport;

import com.teamdev.jxbrowser.Closeable;
import com.teamdev.jxbrowser.deps.com.google.protobuf.RpcCallback;
import com.teamdev.jxbrowser.event.Observable;
import com.teamdev.jxbrowser.internal.rpc.ConnectionId;
import com.teamdev.jxbrowser.internal.rpc.RpcRequest;
import com.teamdev.jxbrowser.internal.rpc.RpcResponse;
import com.teamdev.jxbrowser.internal.rpc.event.ConnectionEvent;
import com.teamdev.jxbrowser.internal.rpc.stream.Stream;
import com.teamdev.jxbrowser.internal.rpc.stream.StreamObserver;

/**
 * Connection to client JVM.
 */
public interface Connection extends Closeable, Observable<ConnectionEvent> {

    /**
     * Connection ID.
     */
    ConnectionId id();

    /**
     * Sends {@link RpcRequest} and handles {@link RpcResponse} with callback.
     *
     * @param request to send
     * @param response to handle
     */
    void send(RpcRequest request, RpcCallback<RpcResponse> response);

    /**
     * Sends {@link RpcRequest} and returns stream that can be used to send subsequent
     * {@link RpcRequest}.
     */
    Stream<RpcRequest> send(RpcRequest request, StreamObserver<RpcResponse> observer);

    /**
     * @return corresponding RPC thread.
     */
    RpcThread rpcThread();
}
