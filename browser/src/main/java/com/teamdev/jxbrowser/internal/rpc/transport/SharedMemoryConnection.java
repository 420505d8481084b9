/*
 * Implements Connection by passing sending, streaming and the RPC thread on to a
 * SharedMemoryChannel, adding only an id and event observers. Closing shuts the channel and then
 * announces ConnectionClosed, which ConnectionServer listens for to drop the connection from its
 * map.
 */
package com.teamdev.jxbrowser.internal.rpc.transport;

import com.teamdev.jxbrowser.deps.com.google.protobuf.RpcCallback;
import com.teamdev.jxbrowser.event.Observer;
import com.teamdev.jxbrowser.event.Subscription;
import com.teamdev.jxbrowser.event.internal.ObservableHelper;
import com.teamdev.jxbrowser.internal.rpc.ConnectionId;
import com.teamdev.jxbrowser.internal.rpc.RpcRequest;
import com.teamdev.jxbrowser.internal.rpc.RpcResponse;
import com.teamdev.jxbrowser.internal.rpc.event.ConnectionClosed;
import com.teamdev.jxbrowser.internal.rpc.event.ConnectionEvent;
import com.teamdev.jxbrowser.internal.rpc.stream.Stream;
import com.teamdev.jxbrowser.internal.rpc.stream.StreamObserver;
import com.teamdev.jxbrowser.internal.util.Preconditions;

import javax.annotation.ParametersAreNonnullByDefault;

/**
 * A {@link Connection} implementation that relies on {@link SharedMemoryChannel} for IPC.
 */
public final class SharedMemoryConnection implements Connection {

    private final ConnectionId id;
    private final SharedMemoryChannel channel;
    private final ObservableHelper<ConnectionEvent> observable;

    SharedMemoryConnection(ConnectionId id, SharedMemoryChannel channel) {
        Preconditions.checkNotNull(channel);
        this.id = id;
        this.channel = channel;
        observable = new ObservableHelper<>();
    }

    @Override
    public void close() {
        // Once the channel reports itself closed, later calls do nothing, so observers are not
        // notified again.
        if (isClosed()) {
            return;
        }
        channel.close();
        // Observers are told after the channel closes, so a listener already sees isClosed return
        // true.
        observable.notifyObservers(new ConnectionClosed(this));
    }

    @Override
    public boolean isClosed() {
        return channel.isClosed();
    }

    @Override
    @ParametersAreNonnullByDefault
    public <E extends ConnectionEvent> Subscription on(Class<E> eventClass, Observer<E> observer) {
        return observable.on(eventClass, observer);
    }

    @Override
    public ConnectionId id() {
        return id;
    }

    @Override
    public void send(RpcRequest request, RpcCallback<RpcResponse> response) {
        channel.send(request, response);
    }

    @Override
    public Stream<RpcRequest> send(RpcRequest request, StreamObserver<RpcResponse> observer) {
        return channel.send(request, observer);
    }

    @Override
    public RpcThread rpcThread() {
        // Returns the thread the channel was built with, which ConnectionServer shares among all
        // of its connections.
        return channel.getThread();
    }
}
