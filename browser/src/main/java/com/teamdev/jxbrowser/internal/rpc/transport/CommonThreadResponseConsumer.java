package com.teamdev.jxbrowser.internal.rpc.transport;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Writes received response and allows waiting for the response on a thread other than the
 * RPC thread.
 *
 * @see RpcThreadResponseConsumer
 */
public class CommonThreadResponseConsumer<T> implements AwaitableResponseConsumer<T> {

    private final AtomicReference<T> response;
    /**
     * Count of one: the first accept releases every waiter, and a later accept only overwrites the
     * stored response.
     */
    private final CountDownLatch latch;

    CommonThreadResponseConsumer() {
        response = new AtomicReference<>();
        latch = new CountDownLatch(1);
    }

    @Override
    public void accept(T t) {
        response.set(t);
        latch.countDown();
    }

    @Override
    public T await() {
        try {
            latch.await();
        } catch (InterruptedException e) {
            // On interruption the flag is restored and await returns whatever is stored, which is
            // null if no response has arrived yet.
            Thread.currentThread().interrupt();
        }
        return response.get();
    }
}
