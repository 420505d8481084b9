package com.teamdev.jxbrowser.internal.rpc.stream;

/**
 * Receives the messages of a stream opened by a streaming method of a service.
 */
public interface StreamObserver<T> {

    /**
     * Receives the next message of the stream.
     */
    void onNext(T value);

    /**
     * Tells that the stream has failed; no message follows.
     */
    void onError(Throwable error);

    /**
     * Tells that the stream has been closed; no message follows.
     */
    void onCompleted();
}
