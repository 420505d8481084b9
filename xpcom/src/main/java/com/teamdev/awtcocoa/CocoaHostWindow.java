/*
 * Keeps a single hidden host for native work: an undecorated 1 by 1 frame holding a
 * CocoaEmbeddedView, built lazily on the first getInstance call. Callers pass Runnables to the
 * embedded view in one of two ways. runOnEmbeddedView sends the task and returns at once.
 * runBlocking waits until the task finishes and rethrows any failure.
 */
package com.teamdev.awtcocoa;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import javax.swing.JFrame;

public final class CocoaHostWindow {

    /**
     * Volatile, so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private volatile static CocoaHostWindow instance = null;

    private final JFrame frame;

    private final CocoaEmbeddedView embeddedView;

    public static CocoaHostWindow getInstance() {
        if(null == instance) {
            synchronized (CocoaHostWindow.class) {
                if (null == instance)  {
                    instance = new CocoaHostWindow();
                }
            }
        }
        return instance;
    }

    private CocoaHostWindow() {
        frame = new JFrame();
        frame.setUndecorated(true);
        frame.setSize(1, 1);
        embeddedView = new CocoaEmbeddedView();
        frame.getContentPane().add(embeddedView);
        // Showing the frame creates the view's peer, which is what lets runInNativeContext pass
        // its check.
        frame.setVisible(true);
    }

    public final void runOnEmbeddedView(Runnable callback) {
        embeddedView.runInNativeContext(callback);
    }

    public final void runBlocking(final Runnable callback) {
        final Lock lock = new ReentrantLock();
        final Condition condition = lock.newCondition();

        final AtomicBoolean completed = new AtomicBoolean();
        final AtomicReference error = new AtomicReference(null);

        // The finally block runs even after the early return in catch, so the waiter is woken when
        // the callback fails too.
        Runnable task = new Runnable() {
            public final void run() {
                try {
                    callback.run();
                } catch (Throwable e) {
                    error.set(e);
                    return;
                } finally {
                    completed.set(true);
                    lock.lock();
                    try { condition.signal(); } finally { lock.unlock(); }
                }
            }
        };

        embeddedView.runInNativeContext(task);

        while (!completed.get()) {
            lock.lock();
            try {
                // re-check under the lock so a signal sent before waiting is not lost
                if (!completed.get()) {
                    condition.await();
                }
            } catch (InterruptedException e) {
                // An interrupt ends the wait but does not cancel the task, which may still run
                // later.
                throw new RuntimeException(e);
            } finally {
                lock.unlock();
            }
        }

        // Any Throwable from the callback, checked or unchecked, is rethrown here wrapped in a
        // RuntimeException.
        if (null != error.get()) {
            throw new RuntimeException((Throwable)error.get());
        }
    }
}
