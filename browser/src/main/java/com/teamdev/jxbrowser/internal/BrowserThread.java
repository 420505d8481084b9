/*
 * Runs submitted tasks one at a time on a single dedicated thread, and lets callers on other
 * threads either queue work or block until a result comes back. All task runners drain the same
 * queue. The main runner loops from construction, and a task on the thread can start a nested loop
 * with another runner, keyed by a monitor, until exitNestedLoop closes it. Closing a runner when
 * the queue is empty pushes an empty task, so a blocked take returns and the loop sees the closed
 * flag.
 */
package com.teamdev.jxbrowser.internal;

import com.teamdev.jxbrowser.internal.rpc.transport.RpcThread;
import com.teamdev.jxbrowser.internal.util.Preconditions;
import com.teamdev.jxbrowser.logging.Logger;

import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

public final class BrowserThread extends CloseableImpl implements RpcThread {

    private final BlockingQueue<Runnable> queue = new LinkedBlockingQueue<>();
    /**
     * Holds one nested runner per monitor. Entering again with the same monitor replaces the map
     * entry.
     */
    private final Map<Object, TaskRunner> taskRunners = new ConcurrentHashMap<>();
    private final TaskRunner mainTaskRunner = new TaskRunner();

    private final Thread thread;

    public BrowserThread(String id) {
        // The thread starts at once and runs the main loop until the main runner is closed.
        thread = new Thread(mainTaskRunner::processTasks, "Browser Thread: " + id);
        thread.start();
        Logger.debug("RPC thread started: id = " + thread.getId());
    }

    @Override
    public void close() {
        Logger.debug("Closing RPC thread...");

        // Runners are closed before super.close() because their close may call submit, which
        // checks that this BrowserThread is not closed yet.
        taskRunners.values().forEach(CloseableImpl::close);
        mainTaskRunner.close();

        super.close();
        Logger.debug("Closing RPC thread... [OK]");
    }

    @Override
    public boolean isCurrentlyOn() {
        return Thread.currentThread() == thread;
    }

    // Can be executed by any thread.
    @Override
    public void submit(Runnable task) {
        Preconditions.checkState(!isClosed());
        Preconditions.checkNotNull(task);
        if (!queue.add(task)) {
            Logger.error("Submitting task to RPC thread queue... [FAIL]");
            throw new IllegalStateException("Failed to submit a task to RPC thread queue");
        }
    }

    // Can be executed by any thread.
    @Override
    public <T> T execute(Supplier<T> task) throws Exception {
        // Blocks the caller, polling every 5 ms, until the task has run on the browser thread or
        // this object is closed. An exception from the task is rethrown to the caller, and if
        // closing happens before the task runs, null is returned. Called on the browser thread
        // outside a nested loop, it waits on a task queued behind its own caller.
        AtomicBoolean done = new AtomicBoolean();
        AtomicReference<Exception> exception = new AtomicReference<>();
        AtomicReference<T> result = new AtomicReference<>();

        submit(() -> {
            try {
                result.set(task.get());
            } catch (Exception e) {
                exception.set(e);
            } finally {
                done.set(true);
            }
        });

        while (!done.get() && !isClosed()) {
            try {
                TimeUnit.MILLISECONDS.sleep(5);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and keeps waiting rather than abandoning the task.
                Thread.currentThread().interrupt();
            }
        }

        if (exception.get() != null) {
            throw exception.get();
        }
        return result.get();
    }

    // Can be executed by any thread.
    @Override
    public RpcThread.TaskRunner enterNestedLoop(Object monitor) {
        Logger.debug("Entering nested loop...");
        Preconditions.checkState(!isClosed());
        // The caller runs processTasks on the returned runner from the browser thread. Meanwhile
        // the outer loop stays blocked inside the task that made this call.
        TaskRunner taskRunner = new TaskRunner();
        taskRunners.put(monitor, taskRunner);
        return taskRunner;
    }

    // Can be executed by any thread.
    @Override
    public void exitNestedLoop(Object monitor) {
        Logger.debug("Exiting nested loop...");
        Preconditions.checkState(!isClosed());
        Preconditions.checkState(taskRunners.containsKey(monitor));
        // Closing the runner ends its processTasks loop after the current task, so control returns
        // to the outer loop.
        TaskRunner taskRunner = taskRunners.remove(monitor);
        taskRunner.close();
    }

    private final class TaskRunner extends CloseableImpl implements RpcThread.TaskRunner {

        // Can be executed by any thread.
        @Override
        public void close() {
            super.close();
            // The wake-up is needed only when the queue is empty; otherwise the next take returns
            // a real task and the loop re-checks isClosed. Whichever runner is looping may take
            // the empty task, and running it does nothing.
            if (queue.isEmpty()) {
                // Wake up the TaskRunner#processTasks thread if it's waiting for the next task.
                submit(() -> {
                });
            }
        }

        // To be executed only by the `Browser Thread` thread.
        @Override
        public void processTasks() {
            // Because every runner takes from one queue, tasks keep their submission order across
            // nested loops.
            Preconditions.checkState(BrowserThread.this.isCurrentlyOn(),
                                     "The task runner must only be be run on the Browser Thread.");
            while (!isClosed()) {
                try {
                    Runnable runnable = queue.take();
                    runnable.run();
                } catch (InterruptedException e) {
                    Logger.error("The current thread has been interrupted.", e);
                    // An interrupt ends this runner's loop.
                    close();
                } catch (Throwable e) {
                    // Other failures go to the thread's uncaught exception handler and are logged,
                    // and the loop then goes on to the next task.
                    Thread currentThread = Thread.currentThread();
                    Thread.UncaughtExceptionHandler uncaughtExceptionHandler =
                            currentThread.getUncaughtExceptionHandler();
                    uncaughtExceptionHandler.uncaughtException(currentThread, e);
                    Logger.error("Failed to process task.", e);
                }
            }
        }
    }
}
