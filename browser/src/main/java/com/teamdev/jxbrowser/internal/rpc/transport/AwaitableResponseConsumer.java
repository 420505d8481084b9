package com.teamdev.jxbrowser.internal.rpc.transport;

import java.util.function.Consumer;

/**
 * Represents a consumer of a response that allows waiting for the response.
 *
 * @param <T> the type of the response to consume
 */
public interface AwaitableResponseConsumer<T> extends Consumer<T> {

    /**
     * Creates a new instance of {@code AwaitableResponseConsumer} using the specified {@code RpcThread}.
     *
     * @param rpcThread the RPC thread to use for creating the {@code AwaitableResponseConsumer} instance
     * @param <T> the type of the response being consumed
     * @return a new instance of {@code AwaitableResponseConsumer}
     */
    static <T> AwaitableResponseConsumer<T> newInstance(RpcThread rpcThread) {
        // Waiting on the RPC thread itself goes through a nested loop of that thread instead of
        // blocking it. Any other thread blocks on a latch.
        if (rpcThread.isCurrentlyOn()) {
            return new RpcThreadResponseConsumer<>(rpcThread);
        }
        return new CommonThreadResponseConsumer<>();
    }

    /**
     * Waits for the response to be available and returns it.
     * <p>
     * Blocks the current thread until the response becomes available.
     *
     * @return the response
     */
    T await();
}
