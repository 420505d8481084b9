package com.teamdev.jxbrowser.internal.rpc.stream;

/**
 * The writing end of a stream of messages opened by a streaming method of a service.
 */
public interface Stream<T> {

    /**
     * Writes the next message to the other side.
     */
    void write(T value);
}
