package com.teamdev.jxbrowser.chromium.internal;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The named thread that the events of one script context run on, from initialize until
 * uninitialize.
 */
public final class EventQueueHelper {
    private final String threadName;
    private ExecutorService executor;

    public EventQueueHelper(String threadName) {
        this.threadName = threadName;
    }

    public synchronized void initialize() {
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor(runnable -> {
                Thread thread = new Thread(runnable, threadName);
                thread.setDaemon(true);
                return thread;
            });
        }
    }

    public synchronized void uninitialize() {
        if (executor != null) {
            executor.shutdown();
            executor = null;
        }
    }
}
