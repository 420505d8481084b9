/*
 * Runs submitted tasks from one queue on a dedicated thread and supports nested loops that keep
 * draining that queue while their caller waits. The main TaskRunner starts in the constructor;
 * enterNestedLoop blocks its caller until exitNestedLoop closes the runner registered for the same
 * group.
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

/**
 * A thread which manages browser-specific code.
 */
public final class BrowserThread extends CloseableImpl implements RpcThread {

    private final Thread thread;

    /**
     * Shared by the main loop and every nested loop; whichever loop polls takes tasks in
     * submission order.
     */
    private final BlockingQueue<Runnable> queue = new LinkedBlockingQueue<>();

    /**
     * Nested runners keyed by the group object given to enterNestedLoop and exitNestedLoop.
     */
    private final Map<Object, TaskRunner> taskRunners = new ConcurrentHashMap<>();
    private final TaskRunner mainTaskRunner = new TaskRunner();

    public BrowserThread(String name) {
        // Started at once, so tasks submitted right after construction are picked up.
        this.thread = new Thread(mainTaskRunner::processTasks, "Browser Thread: " + name);
        thread.start();
    }

    @Override
    public void close() {
        Logger.debug("Closing RPC thread...");
        // Nested runners are closed before the main one; each loop stops on its next poll, within
        // about 100 ms.
        taskRunners.values().forEach(CloseableImpl::close);
        mainTaskRunner.close();
        super.close();
        Logger.debug("Closing RPC thread... [OK]");
    }

    @Override
    public boolean isCurrentlyOn() {
        return Thread.currentThread() == this.thread;
    }

    @Override
    public void submit(Runnable command) {
        Preconditions.checkState(!isClosed());
        Preconditions.checkNotNull(command);

        boolean inserted = queue.add(command);
        if (!inserted) {
            Logger.error("Submitting task to RPC thread queue... [FAIL]");
            throw new IllegalStateException("Failed to submit a task to RPC thread queue");
        }
    }

    @Override
    public void enterNestedLoop(Object group) {
        Logger.debug("Entering nested loop...");
        Preconditions.checkState(!isClosed());
        // Runs on the calling thread and returns only once exitNestedLoop closes this runner or
        // the thread is interrupted.
        TaskRunner taskRunner = new TaskRunner();
        taskRunners.put(group, taskRunner);
        taskRunner.processTasks();
    }

    @Override
    public void exitNestedLoop(Object group) {
        Logger.debug("Exiting nested loop...");
        Preconditions.checkState(!isClosed());
        Preconditions.checkState(taskRunners.containsKey(group));
        TaskRunner taskRunner = taskRunners.remove(group);
        taskRunner.close();
    }

    private final class TaskRunner extends CloseableImpl {

        void processTasks() {
            // The 100 ms poll timeout lets a closed runner notice closing even when no task
            // arrives.
            while (!isClosed()) {
                Thread currentThread = Thread.currentThread();
                try {
                    Runnable command = queue.poll(100, TimeUnit.MILLISECONDS);
                    if (command != null) {
                        command.run();
                    }
                } catch (InterruptedException ignored) {
                    // Restores the interrupt flag and closes only this runner.
                    currentThread.interrupt();
                    close();
                } catch (Throwable e) {
                    // A failing task is reported and logged, and the loop goes on with the next
                    // task.
                    Thread.UncaughtExceptionHandler handler =
                            currentThread.getUncaughtExceptionHandler();
                    handler.uncaughtException(currentThread, e);
                    Logger.error("Failed to process task.", e);
                }
            }
        }
    }
}
