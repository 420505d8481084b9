package com.teamdev.jxbrowser.chromium.internal.ipc;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class LatchUtil {

    /**
     * Waits up to timeout seconds; a timeout throws RuntimeException, while an interrupt restores
     * the flag and returns normally.
     */
    public static void await(int timeout, CountDownLatch latch){
        try {
            boolean await = latch.await(timeout, TimeUnit.SECONDS);
            if (!await) {
                throw new RuntimeException(new TimeoutException());
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Waits 30 seconds, as the callers of the timed form do, and throws the given exception when the latch
     * hasn't been counted down by then.
     */
    public static void await(CountDownLatch latch, RuntimeException timeoutException) {
        try {
            if (!latch.await(30, TimeUnit.SECONDS)) {
                throw timeoutException;
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
