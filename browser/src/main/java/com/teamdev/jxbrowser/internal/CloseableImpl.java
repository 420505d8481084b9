package com.teamdev.jxbrowser.internal;

import com.teamdev.jxbrowser.Closeable;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The closed state of a library object.
 */
public class CloseableImpl implements Closeable {

    private final AtomicBoolean closed = new AtomicBoolean();

    @Override
    public void close() {
        closed.set(true);
    }

    @Override
    public boolean isClosed() {
        return closed.get();
    }

    /**
     * Refuses a call on a closed object.
     */
    protected final void checkNotClosed() {
        if (isClosed()) {
            throw new IllegalStateException("The object is closed.");
        }
    }

    /**
     * Closes the object a {@link Lazy} holds, if it was made.
     */
    protected static void closeIfNecessary(Lazy<? extends Closeable> lazy) {
        if (lazy.isInitialized()) {
            lazy.get().close();
        }
    }
}
