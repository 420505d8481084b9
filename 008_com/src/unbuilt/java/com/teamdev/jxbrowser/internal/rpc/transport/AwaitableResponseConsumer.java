/*
 * Defines an RPC callback whose result can be awaited. On the RPC thread it uses a nested-loop
 * consumer; elsewhere it uses a common-thread consumer.
 */
package com.teamdev.jxbrowser.internal.rpc.transport;

public interface AwaitableResponseConsumer<T> extends RpcCallback<T> {

    static <T> AwaitableResponseConsumer<T> newInstance(RpcThread rpcThread) {
        if (rpcThread.isCurrentlyOn()) {
            return new RpcThreadResponseConsumer<>(rpcThread);
        } else {
            return new CommonThreadResponseConsumer<>();
        }
    }

    T await();
}
