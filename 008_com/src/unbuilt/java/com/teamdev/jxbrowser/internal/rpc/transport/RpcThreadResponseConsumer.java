/*
 * Lets code on the RPC thread wait for a response. await enters a nested loop of the RPC thread
 * under this instance's own key, and onNext or onError stores the outcome and exits the loop with
 * the same key.
 */
package com.teamdev.jxbrowser.internal.rpc.transport;

import java.util.concurrent.atomic.AtomicReference;

public class RpcThreadResponseConsumer<T> implements AwaitableResponseConsumer<T> {

    /**
     * A private identity object that pairs this instance's enter and exit calls on the RPC thread.
     */
    private final Object key = new Object();
    private final RpcThread rpcThread;
    private final AtomicReference<T> response;
    private final AtomicReference<Throwable> exception;

    RpcThreadResponseConsumer(RpcThread rpcThread) {
        this.rpcThread = rpcThread;
        this.response = new AtomicReference<>();
        this.exception = new AtomicReference<>();
    }

    @Override
    public void onNext(T t) {
        response.set(t);
        rpcThread.exitNestedLoop(key);
    }

    @Override
    public void onError(Throwable t) {
        exception.set(t);
        rpcThread.exitNestedLoop(key);
    }

    @Override
    public T await() {
        // After the nested loop returns, a stored error wins and is rethrown wrapped in
        // IllegalStateException. Otherwise the stored response is returned, which may be null.
        rpcThread.enterNestedLoop(key);
        if (exception.get() != null) {
            throw new IllegalStateException("Failed to receive the response.", exception.get());
        }
        return response.get();
    }
}
