package com.teamdev.xpcom.impl;

/**
 * Message loop abstract class definition.
 */
public abstract class XpcMessageLoop {

    // Static instance of the message loop
    private static XpcMessageLoop s_instance = null;

    /**
     * Avoid direct creation of this class
     */
    protected XpcMessageLoop() {
    }

    /**
     * Returns an instance of the message loop.
     *
     * @return Message Loop instance
     */
    public static synchronized XpcMessageLoop getInstance() {
        // Fails fast instead of returning null when no loop has been set.
        if (s_instance == null) {
            throw new IllegalStateException("Message loop is not initialized. Please call initAWT() or initSWT() first");
        }

        return s_instance;
    }

    /**
     * Sets the static message loop instance
     *
     * @param instance message loop to set
     */
    public static synchronized void setInstance(XpcMessageLoop instance) {
        // Replaces any previous loop without shutting it down. Passing null makes later
        // getInstance calls throw.
        s_instance = instance;
    }

    /**
     * Locks the message loop
     */
    public abstract void lock();

    /**
     * Unlocks the message loop. Wakes up all waiting threads
     */
    public abstract void unlock();

    /**
     * Destroys the message loops
     */
    public static void destroy() {
        // Throws IllegalStateException if no loop was set. The instance is not cleared, so
        // getInstance still returns the loop after it has been shut down.
        getInstance().shutdown();
    }

    /**
     * Should perform cleanup and realease all objects
     */
    protected abstract void shutdown();

    /**
     * Invokes the @a runnable in the message loop synchornous. If called from another thread
     * (not running the message loop), this method will make the current thread sleep
     * until the message loop executes the runnable
     *
     * @param runnable an object implementing the {@link Runnable} interface.
     */
    public abstract void invokeAndWait(Runnable runnable);

    /**
     * Invokes the @a runnable in the message loop asynchronous. That is the runnable
     * is not implemented immediately, but will be posted asynchronously to the
     * message loop queue.
     *
     * @param runnable an object implementing the {@link Runnable} interface.
     */
    public abstract void invokeLater(Runnable runnable);

    /**
     * Create and run a language specific event loop
     */
    public abstract void enterModalEventLoop();

    /**
     * Terminates a language specific event loop
     */
    public abstract void leaveModalEventLoop();

    /**
     * Runs a single iteration of language specific event loop. The method will
     * return when a single event is proccessed or no events has arrived.
     *
     * @return true if the message loop should continue running, otherwise false.
     */
    public abstract boolean runOneIteration();

    /**
     * Check if the current thread is the main message loop (event dispatching) thread.
     *
     * @return true if the current thread is the main message loop thread, otherwise false.
     */
    public abstract boolean isEventDispatchThread();
}
