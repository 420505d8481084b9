package com.teamdev.jxbrowser.internal.rpc.transport;

import com.teamdev.jxbrowser.Closeable;

/**
 * Provides an ability to process RPC-related tasks.
 */
public interface RpcThread extends Closeable {

    /**
     * Submits a task into this thread.
     *
     * @param task the task to submit to this thread
     */
    void submit(Runnable task);

    /**
     * Starts an inner loop for this {@code RpcThread} with the given {@code key}.
     *
     * <p>This way, this thread will wait for the inner loop to complete until new tasks
     * can be processed.
     *
     * @param key inner loop key
     */
    void enterNestedLoop(Object key);

    /**
     * Exits the inner loop for this {@code RpcThread} with the given {@code key}.
     *
     * @param key inner loop key, should match the key used for {@link #enterNestedLoop(Object)}
     */
    void exitNestedLoop(Object key);

    /**
     * Determines whether this code is running on this {@code RpcThread}.
     *
     * @return {@code true} if this {@code RpcThread} is the current thread, {@code false} otherwise
     */
    boolean isCurrentlyOn();
}
