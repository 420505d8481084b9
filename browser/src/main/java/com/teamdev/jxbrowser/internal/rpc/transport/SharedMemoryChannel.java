/*
 * Sends RPC requests as serialized bytes through shared memory and routes each response it reads
 * there to the callback registered under the request id. A one-shot request is removed from the
 * map when its response arrives. A response that carries stream data leaves its entry in place, so
 * a stream keeps receiving. Opening a stream first sends the request and blocks until the first
 * response. It then rebinds the id to the stream observer and returns a stream that writes further
 * requests straight to memory.
 */
package com.teamdev.jxbrowser.internal.rpc.transport;

import com.teamdev.jxbrowser.Closeable;
import com.teamdev.jxbrowser.deps.com.google.protobuf.InvalidProtocolBufferException;
import com.teamdev.jxbrowser.deps.com.google.protobuf.RpcCallback;
import com.teamdev.jxbrowser.internal.rpc.RpcRequest;
import com.teamdev.jxbrowser.internal.rpc.RpcRequestId;
import com.teamdev.jxbrowser.internal.rpc.RpcResponse;
import com.teamdev.jxbrowser.internal.rpc.TextFormat;
import com.teamdev.jxbrowser.internal.rpc.stream.Stream;
import com.teamdev.jxbrowser.internal.rpc.stream.StreamObserver;
import com.teamdev.jxbrowser.internal.util.Preconditions;
import com.teamdev.jxbrowser.logging.Logger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * <p>Makes use of {@link SharedMemory} to send and read RPC messages.
 *
 * <p>Manages caching of callbacks for sent RPC request with their ID to be able to properly handle
 * incoming responses when they are read.
 *
 * <p>Being an extremely low-level abstraction, shall not be used directly.
 */
class SharedMemoryChannel implements Closeable {

    private final RpcThread                         thread;
    private final SharedMemory                      memory;
    /**
     * A concurrent map, since send callers add entries while the response callback reads and
     * removes them.
     */
    private final Map<RpcRequestId, RpcCallback<RpcResponse>> requestMap;

    SharedMemoryChannel(RpcThread thread, SharedMemory memory) {
        Preconditions.checkNotNull(thread);
        Preconditions.checkNotNull(memory);
        this.thread = thread;
        this.memory = memory;
        requestMap = new ConcurrentHashMap<>();
        memory.setCallback(data -> {
            try {
                RpcResponse response = RpcResponse.parseFrom(data);
                Logger.debug("Reading RPC response... "
                                     + TextFormat.shortDebugString(response));
                RpcRequestId requestId = response.getRequestId();
                // A response with an unknown id, such as one that arrives after close has cleared
                // the map, is logged and dropped.
                if (requestMap.containsKey(requestId)) {
                    // For a stream response the entry stays so later messages reach the same
                    // observer; otherwise it is removed, so the map holds only pending requests.
                    RpcCallback<RpcResponse> callback = response.hasStreamData() ?
                                                        requestMap.get(requestId) :
                                                        requestMap.remove(requestId);
                    Logger.debug("Calling RPC response callback... "
                                         + TextFormat.shortDebugString(response));
                    // An exception from a callback is logged and swallowed, so one failing handler
                    // does not stop the handling of responses.
                    try {
                        callback.run(response);
                        Logger.debug("Calling RPC response callback... [OK] "
                                             + TextFormat.shortDebugString(response));
                    } catch (Exception e) {
                        Logger.error(
                                "Calling RPC response callback... [FAIL] "
                                        + TextFormat.shortDebugString(response), e
                        );
                    }
                } else {
                    Logger.error(
                            "No callback found for RPC response: "
                                    + TextFormat.shortDebugString(response)
                    );
                }
            } catch (InvalidProtocolBufferException e) {
                Logger.error("Failed to parse response.", e);
            }
        });
    }

    public RpcThread getThread() {
        return thread;
    }

    public void send(RpcRequest request, RpcCallback<RpcResponse> callback) {
        Logger.debug("Writing RPC request... "
                             + TextFormat.shortDebugString(request));
        // The callback is registered before the bytes are written, so a response that arrives at
        // once finds it.
        requestMap.put(request.getId(), callback);
        memory.write(request.toByteArray());
    }

    public Stream<RpcRequest> send(RpcRequest request, StreamObserver<RpcResponse> observer) {
        // Uses the latch-based consumer whatever the current thread is, so the caller blocks until
        // the first response arrives; that response only signals the stream is open and its
        // content is discarded.
        AwaitableResponseConsumer<RpcResponse> consumer = new CommonThreadResponseConsumer<>();
        send(request, consumer::accept);
        consumer.await();
        // Rebinds the id to the observer: the one-shot entry was removed when the first response
        // arrived, or it is overwritten if that response carried stream data.
        requestMap.put(request.getId(), observer::onNext);
        return new RpcStream();
    }

    @Override
    public void close() {
        memory.close();
        // Pending callbacks are dropped after the memory closes, and their callers never get a
        // response.
        requestMap.clear();
    }

    @Override
    public boolean isClosed() {
        return memory.isClosed();
    }

    /**
     * A {@code Stream} that writes subsequent requests directly to the shared memory.
     */
    private class RpcStream implements Stream<RpcRequest> {

        @Override
        public void write(RpcRequest request) {
            memory.write(request.toByteArray());
        }
    }
}
