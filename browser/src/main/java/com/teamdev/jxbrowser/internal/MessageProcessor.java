package com.teamdev.jxbrowser.internal;

/**
 * Processes a message of the engine in the library before it is handled.
 */
@FunctionalInterface
public interface MessageProcessor<T> {

    /**
     * Processes {@code message} before it is handled.
     */
    void process(T message);
}
