package com.teamdev.jxbrowser.chromium.internal.ipc.message;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Hands out message uids, unique within this JVM, so that a reply can be matched to its request.
 */
public final class MessageUIDGenerator {
    private static final AtomicInteger counter = new AtomicInteger();

    private MessageUIDGenerator() {
    }

    public static int generate() {
        return counter.incrementAndGet();
    }
}
