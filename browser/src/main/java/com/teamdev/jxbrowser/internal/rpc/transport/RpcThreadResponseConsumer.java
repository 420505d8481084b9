/*
 * Waits for a response on the RPC thread itself without blocking it. await runs a nested task loop
 * keyed by a private object, and accept stores the response and exits that loop, so await returns
 * what accept stored.
 */
package com.teamdev.jxbrowser.internal.rpc.transport;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Writes received response and allows waiting for the response on {@code RpcThread}.
 *
 * @see CommonThreadResponseConsumer
 */
public class RpcThreadResponseConsumer<T> implements AwaitableResponseConsumer<T> {

    private final AtomicReference<T> response;
    private final RpcThread rpcThread;
    private final Object key;

    RpcThreadResponseConsumer(RpcThread rpcThread) {
        this.rpcThread = rpcThread;
        response = new AtomicReference<>();
        key = new Object();
    }

    @Override
    public void accept(T t) {
        response.set(t);
        rpcThread.exitNestedLoop(key);
    }

    @Override
    public T await() {
        rpcThread.enterNestedLoop(key).processTasks();
        return response.get();
    }
}
