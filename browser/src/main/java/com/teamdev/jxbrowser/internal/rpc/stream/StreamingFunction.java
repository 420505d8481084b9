package com.teamdev.jxbrowser.internal.rpc.stream;

import com.teamdev.jxbrowser.deps.com.google.protobuf.Message;

/**
 * A streaming method of a service stub: it opens a stream.
 */
@FunctionalInterface
public interface StreamingFunction<RequestT extends Message, ResponseT extends Message> {

    /**
     * Opens the stream, whose messages go to {@code observer}.
     */
    Stream<RequestT> invoke(StreamObserver<ResponseT> observer);
}
