/*
 * Runs submitted tasks one at a time, in submission order, on a single worker thread named
 * THREAD_NAME, until dispose stops it.
 */
package com.teamdev.jxbrowser.events;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class BrowserEventsThread {
    public static final String THREAD_NAME = "Browser Events Thread";

    private final ExecutorService executor;

    public BrowserEventsThread() {
        this.executor = Executors.newFixedThreadPool(1, new ThreadFactory() {
            public final Thread newThread(Runnable r) {
                return new Thread(r, BrowserEventsThread.THREAD_NAME);
            }
        });
    }

    public void invokeLater(final Runnable task) {
        this.executor.submit(new Runnable() {
            public final void run() {
                try {
                    task.run();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void dispose() {
        // Interrupts any running task and drops queued ones, and invokeLater calls made afterwards
        // are rejected by the executor.
        this.executor.shutdownNow();
    }
}
