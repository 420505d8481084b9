package com.teamdev.jxbrowser.internal.rpc.transport;

import com.teamdev.jxbrowser.Closeable;

import java.util.function.Supplier;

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
     * Runs {@code task} in this thread and waits for its result.
     *
     * @param task the task to run in this thread
     * @return the result of the task
     * @throws Exception the exception the task has thrown
     */
    <T> T execute(Supplier<T> task) throws Exception;

    /**
     * Starts an inner loop for this {@code RpcThread} with the given {@code key}.
     *
     * <p>This way, this thread will wait for the inner loop to complete until new tasks
     * can be processed.
     *
     * @param key inner loop key
     * @return the runner that processes the tasks of the inner loop until it exits
     */
    TaskRunner enterNestedLoop(Object key);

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

    /**
     * Processes the tasks of a loop of an {@code RpcThread} until it is closed.
     */
    interface TaskRunner extends Closeable {

        /**
         * Processes the tasks submitted to the thread, on the thread, until this runner is closed.
         */
        void processTasks();
    }
}
