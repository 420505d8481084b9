package com.teamdev.jxbrowser;

/**
 * An object of the library that holds resources of the engine until it is closed.
 */
public interface Closeable extends AutoCloseable {

    /**
     * Closes this object and releases its resources. Does nothing when it is already closed.
     */
    @Override
    void close();

    /**
     * Whether this object is closed.
     */
    boolean isClosed();
}
