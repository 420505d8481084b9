package com.teamdev.jxbrowser.internal.rpc;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Generates the ids of the requests that the library sends to the engine.
 */
public final class Id {

    private static final AtomicLong last = new AtomicLong();

    private Id() {
    }

    /**
     * A new id, unique in this JVM.
     */
    public static Long generate() {
        return last.incrementAndGet();
    }
}
