package com.teamdev.xpcom.impl.awt;

/**
 * Drives the native event loop of the window system.
 */
public interface MessageLoopRunner {

    /**
     * Runs a single iteration of the native event loop.
     */
    boolean runOneIteration();

    /**
     * Enters a nested modal event loop that keeps running until
     * {@link #leaveModalEventLoop()} is called.
     */
    void enterModalEventLoop();

    /**
     * Leaves the innermost modal event loop.
     */
    void leaveModalEventLoop();

}
