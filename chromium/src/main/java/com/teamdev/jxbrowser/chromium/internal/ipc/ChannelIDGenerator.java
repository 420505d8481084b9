package com.teamdev.jxbrowser.chromium.internal.ipc;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Hands out ids for new browser channels; the Chromium process opens the channel with the id it
 * is given. 0 is left for no channel.
 */
public final class ChannelIDGenerator {
    private static final AtomicInteger counter = new AtomicInteger();

    private ChannelIDGenerator() {
    }

    public static int generate() {
        return counter.incrementAndGet();
    }
}
