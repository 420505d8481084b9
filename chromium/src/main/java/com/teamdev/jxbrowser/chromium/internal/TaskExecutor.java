/*
 * Runs at most one pending task at a time on a daemon timer thread that polls at a fixed period.
 * invoke replaces any task not yet run, so only the latest task submitted between two ticks
 * executes. The timer task and invoke lock the same object, so invoke waits while a task is
 * running. The default period is read from a system property and is 250 ms when the property is
 * unset.
 */
package com.teamdev.jxbrowser.chromium.internal;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

public class TaskExecutor {

    private final String name;
    private final long periodMillis;

    private Timer timer;
    private volatile Runnable task;

    public TaskExecutor(String name) {
        // Integer.valueOf throws NumberFormatException if the property holds a non-numeric value.
        this(name, Integer.valueOf(
                System.getProperty("jxbrowser.task.executor.timeout.ms", "250")),
                TimeUnit.MILLISECONDS);
    }

    public TaskExecutor(String name, long period, TimeUnit unit) {
        this.name = name;
        this.periodMillis = unit.toMillis(period);
    }

    public void start() {
        // A second start keeps the running timer; after stop clears it, start creates a new one.
        if (timer == null) {
            timer = new Timer(name, true);
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    synchronized (TaskExecutor.this) {
                        if (task != null) {
                            // Run the pending task once and clear it,
                            // even if it fails
                            try {
                                task.run();
                            } finally {
                                task = null;
                            }
                        }
                    }
                }
            }, 0, periodMillis);
        }
    }

    public void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public synchronized void invoke(Runnable task) {
        this.task = task;
    }
}
