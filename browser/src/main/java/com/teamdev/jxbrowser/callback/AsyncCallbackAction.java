package com.teamdev.jxbrowser.callback;

import static com.teamdev.jxbrowser.internal.util.Preconditions.checkNotNull;
import static com.teamdev.jxbrowser.internal.util.Preconditions.checkState;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;

/**
 * The action of an {@link AsyncCallback}: sends the one answer of a call.
 *
 * @param <R> the response message of the call
 */
public abstract class AsyncCallbackAction<R> {

    private final Consumer<R> callback;
    private final AtomicBoolean sent = new AtomicBoolean();

    protected AsyncCallbackAction(Consumer<R> callback) {
        this.callback = checkNotNull(callback);
    }

    /**
     * Sends {@code response}. A call is answered once: a second answer is refused.
     */
    protected void send(R response) {
        checkNotNull(response);
        checkState(sent.compareAndSet(false, true), "The callback has already been answered.");
        callback.accept(response);
    }

    /**
     * Tells whether the call has been answered.
     */
    public boolean isClosed() {
        return sent.get();
    }
}
