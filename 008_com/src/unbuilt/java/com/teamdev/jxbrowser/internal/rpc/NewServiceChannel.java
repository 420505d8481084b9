/*
 * Implements the protobuf RPC channel over a Connection, for both single request-response calls
 * and message streams. A single call wraps the serialized request in an RpcRequest that names the
 * service and method, sends it, then parses the reply against the caller's prototype and hands the
 * result to the callback. A stream call builds a StreamImpl, which opens a connection stream with
 * an empty stream request. Each later write reuses that request's id and names with a new payload,
 * and each incoming frame is decoded and relayed to the caller's observer. Successful responses in
 * both paths are handled on the connection's rpc thread, not on the thread that delivered them.
 */
package com.teamdev.jxbrowser.internal.rpc;

import com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors;
import com.teamdev.jxbrowser.deps.com.google.protobuf.InvalidProtocolBufferException;
import com.teamdev.jxbrowser.deps.com.google.protobuf.Message;
import com.teamdev.jxbrowser.deps.com.google.protobuf.RpcCallback;
import com.teamdev.jxbrowser.deps.com.google.protobuf.RpcController;
import com.teamdev.jxbrowser.internal.rpc.stream.Stream;
import com.teamdev.jxbrowser.internal.rpc.stream.StreamObserver;
import com.teamdev.jxbrowser.internal.rpc.transport.Connection;
import com.teamdev.jxbrowser.logging.Logger;

/**
 * The channel for communicating with RPC services.
 */
public final class NewServiceChannel implements Channel {

    /**
     * Shared by single calls and by every stream this channel creates; it also supplies the rpc
     * thread that response handling runs on.
     */
    private final Connection connection;

    /**
     * @param connection The RPC connection used for communication.
     */
    NewServiceChannel(Connection connection) {
        this.connection = connection;
    }

    /**
     * @return The RPC Connection used for communication.
     */
    public Connection connection() {
        return connection;
    }

    /**
     * Serializes and sends the specified messages into the browser side and after the response is
     * received deserializes it and passes the result to the given callback.
     *
     * @param method  Which method to call.
     * @param request The request message.
     */
    @Override
    public void callMethod(Descriptors.MethodDescriptor method,
                           RpcController controller,
                           Message request,
                           Message responsePrototype,
                           RpcCallback<Message> done) {
        // The request carries the fully qualified service name and the bare method name so the
        // receiving side can route it, the payload is the request's own serialized bytes inside
        // RequestData, and the id keeps this call apart from others.
        RpcRequest rpcRequest = RpcRequest.newBuilder()
                                          .setId(RpcRequestId.newBuilder()
                                                             .setValue(Id.generate().intValue())
                                                             .build())
                                          .setServiceName(method.getService().getFullName())
                                          .setMethodName(method.getName())
                                          .setRequestData(RequestData.newBuilder()
                                                                     .setSerializedMessage(
                                                                             request.toByteString())
                                                                     .build())
                                          .build();
        RpcLogging.logClientRequest(rpcRequest, request);
        connection.send(rpcRequest, new com.teamdev.jxbrowser.internal.rpc.transport.RpcCallback<RpcResponse>() {
            @Override
            public void onNext(RpcResponse rpcResponse) {
                // Parsing and the callback are moved onto the connection's rpc thread, so done
                // runs there and not on the thread that delivered the response.
                connection.rpcThread()
                          .submit(() -> {
                              try {
                                  // A fresh builder from the prototype gives the concrete response
                                  // type, and merging the raw response bytes into it fills in the
                                  // fields.
                                  Message.Builder builder =
                                          responsePrototype.newBuilderForType()
                                                           .mergeFrom(rpcResponse
                                                                              .getResponseData()
                                                                              .getSerializedMessage());
                                  // Only a message with all required fields set is built, logged
                                  // and passed to done.
                                  if (builder.isInitialized()) {
                                      Message response = builder.build();
                                      RpcLogging.logClientResponse(rpcResponse, rpcRequest,
                                                                   response);
                                      done.run(response);
                                  }
                              } catch (InvalidProtocolBufferException e) {
                                  // On malformed bytes the controller records the parse error and
                                  // done receives null, so a null result together with a failed
                                  // controller marks the error.
                                  controller.setFailed("Failed to parse response." + e.getMessage());
                                  done.run(null);
                              }
                          });
            }

            @Override
            public void onError(Throwable t) {
                // A transport error is reported the same way as a parse failure: the message goes
                // to the controller and done gets null. This path runs directly on the thread that
                // reports the error, without going through the rpc thread.
                controller.setFailed(t.getMessage());
                done.run(null);
            }
        });
    }

    @Override
    public <RequestT extends Message, ResponseT extends Message> Stream<RequestT> callMethod(
            Descriptors.MethodDescriptor method, ResponseT responsePrototype, StreamObserver<ResponseT> observer) {
        // Creating the StreamImpl opens the connection stream at once, so the returned stream is
        // ready for write calls.
        return new StreamImpl<>(method, responsePrototype, observer);
    }

    /**
     * Serves both as the caller-facing stream of typed requests and as the observer of raw
     * RpcResponse frames from the opened connection stream.
     */
    private class StreamImpl<RequestT extends Message, ResponseT extends Message>
            implements Stream<RequestT>, StreamObserver<RpcResponse> {

        private final ResponseT prototype;
        private final StreamObserver<ResponseT> observer;
        /**
         * The open-stream request, whose id, service name and method name are reused for every
         * write so that written messages belong to this stream.
         */
        private final RpcRequest requestStub;
        private final Stream<RpcRequest> stream;

        private StreamImpl(Descriptors.MethodDescriptor method, ResponseT prototype, StreamObserver<ResponseT> observer) {
            this.prototype = prototype;
            this.observer = observer;
            // The stub must exist before openStream is called, because openStream takes the stub
            // and registers this object as the observer of incoming frames.
            this.requestStub = createOpenStreamRequest(method);
            this.stream = connection.openStream(requestStub, this);
        }

        /**
         * StreamData with no message marks this request as the stream opener rather than a
         * payload.
         */
        private RpcRequest createOpenStreamRequest(Descriptors.MethodDescriptor method) {
            return RpcRequest.newBuilder()
                             .setId(RpcRequestId.newBuilder().setValue(Id.generate().intValue()).build())
                             .setServiceName(method.getService().getFullName())
                             .setMethodName(method.getName())
                             .setStreamData(StreamData.newBuilder().build())
                             .build();
        }

        @Override
        public void write(RequestT value) {
            // Copying the stub keeps the same id and names and only swaps in StreamData holding
            // this value's bytes.
            RpcRequest rpcRequest = requestStub.toBuilder()
                                               .setStreamData(StreamData.newBuilder()
                                                                        .setSerializedMessage(value.toByteString())
                                                                        .build())
                                               .build();
            RpcLogging.logClientRequest(rpcRequest, value);
            stream.write(rpcRequest);
        }

        @Override
        public void onNext(RpcResponse rpcResponse) {
            Logger.debug("Submitting RPC response to queue...");
            connection.rpcThread()
                      .submit(() -> {
                          StreamData streamData = rpcResponse.getStreamData();
                          // A FAILED status ends handling of this frame with a generic error to
                          // the observer, and no payload or close stage is examined.
                          if (streamData.getStatus() == Status.FAILED) {
                              observer.onError(new RuntimeException());
                              return;
                          }
                          // A frame that carries a serialized message is decoded here, and one in
                          // the STREAM_CLOSED stage completes the observer below.
                          if (streamData.getStageCase() == StreamData.StageCase.SERIALIZED_MESSAGE) {
                              try {
                                  // The builder starts from the prototype's own field values
                                  // before the bytes are merged, and build yields the prototype's
                                  // concrete type, which the cast to ResponseT relies on.
                                  Message.Builder builder = prototype.toBuilder()
                                                                     .mergeFrom(streamData.getSerializedMessage());
                                  if (builder.isInitialized()) {
                                      @SuppressWarnings("unchecked")
                                      ResponseT response = (ResponseT) builder.build();
                                      RpcLogging.logServerResponse(rpcResponse, requestStub, response);
                                      observer.onNext(response);
                                  }
                              } catch (InvalidProtocolBufferException e) {
                                  // A decode failure is logged and reported to the observer, and
                                  // nothing from that frame is delivered.
                                  Logger.error("Failed to deserialize proto message.", e);
                                  observer.onError(e);
                              }
                          }
                          if (streamData.getStageCase() == StreamData.StageCase.STREAM_CLOSED) {
                              observer.onCompleted();
                          }
                      });
        }

        @Override
        public void onError(Throwable t) { }

        @Override
        public void onCompleted() { }
    }
}
