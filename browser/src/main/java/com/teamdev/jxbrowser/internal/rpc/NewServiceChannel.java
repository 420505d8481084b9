/*
 * Adapts protobuf service stubs to a Connection. A unary call becomes one RpcRequest that carries
 * the serialized request. A streaming call becomes a StreamImpl, which opens a stream with an
 * open_stream request and then sends each write under that request's id, service and method.
 * Responses arrive on the connection's receiver thread and are handed to its RPC thread before
 * parsing, so callbacks and observers run there. Each response is parsed against the caller's
 * prototype. A response that is incomplete or cannot be parsed never reaches the unary callback,
 * and an incomplete one never reaches a stream observer.
 */
package com.teamdev.jxbrowser.internal.rpc;

import com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors;
import com.teamdev.jxbrowser.deps.com.google.protobuf.Empty;
import com.teamdev.jxbrowser.deps.com.google.protobuf.InvalidProtocolBufferException;
import com.teamdev.jxbrowser.deps.com.google.protobuf.Message;
import com.teamdev.jxbrowser.deps.com.google.protobuf.RpcCallback;
import com.teamdev.jxbrowser.deps.com.google.protobuf.RpcController;
import com.teamdev.jxbrowser.internal.rpc.stream.Stream;
import com.teamdev.jxbrowser.internal.rpc.stream.StreamObserver;
import com.teamdev.jxbrowser.internal.rpc.transport.Connection;
import com.teamdev.jxbrowser.logging.Logger;

/**
 * Represents communication with remote service using {@link NewService}.
 */
public final class NewServiceChannel implements Channel {

    /**
     * Shared by every call made through this channel: unary and streaming calls both send through
     * it and run their response handling on its RPC thread.
     */
    private final Connection connection;

    NewServiceChannel(Connection connection) {
        this.connection = connection;
    }

    public Connection connection() {
        return connection;
    }

    /**
     * Invoked when a client invokes a method of the remote service stub.
     */
    @Override
    public void callMethod(Descriptors.MethodDescriptor method,
                           RpcController controller,
                           Message request,
                           Message responsePrototype,
                           RpcCallback<Message> done) {
        // Each call gets a fresh id from Id.generate(), narrowed to int. The service is named by
        // its full, package-qualified name and the method by its descriptor name, so the remote
        // side can route the call. The request itself travels as opaque bytes in request_data.
        RpcRequest rpcRequest = RpcRequest.newBuilder()
                                          .setId(
                                                  RpcRequestId.newBuilder()
                                                              .setValue(
                                                                      Id.generate()
                                                                        .intValue())
                                                              .build())
                                          .setServiceName(method.getService()
                                                                .getFullName())
                                          .setMethodName(method.getName())
                                          .setRequestData(RequestData.newBuilder()
                                                                     .setSerializedMessage(
                                                                             request.toByteString())
                                                                     .build())
                                          .build();
        RpcLogging.logClientRequest(rpcRequest, request);

        // The response lambda does no parsing itself. It only hands the work to the RPC thread,
        // which leaves the receiver thread free to read further responses.
        connection.send(
                rpcRequest,
                rpcResponse -> {
                    // Invoked by the receiver thread.
                    connection.rpcThread()
                              .submit(
                                      () -> {
                                          try {
                                              // A new builder taken from the caller's prototype is
                                              // filled from the raw bytes, so the response type is
                                              // chosen by that prototype and not by anything in
                                              // the RpcResponse.
                                              Message.Builder builder = responsePrototype.newBuilderForType()
                                                      .mergeFrom(
                                                              rpcResponse
                                                                      .getResponseData()
                                                                      .getSerializedMessage());
                                              // Only if the message was parsed successfully to a full message.
                                              if (!builder.isInitialized()) {
                                                  // An incomplete message is dropped without logging,
                                                  // and done is not run, so the caller gets no
                                                  // response for this call.
                                                  return;
                                              }
                                              Message response = builder.build();
                                              RpcLogging.logClientResponse(rpcResponse, rpcRequest,
                                                      response);
                                              // done runs on the RPC thread, only after the
                                              // response has been logged.
                                              done.run(response);
                                          } catch (InvalidProtocolBufferException e) {
                                              // A parse failure is only logged; done is not run in
                                              // this case either.
                                              Logger.error("Failed to parse response.", e);
                                          }
                                      });
                });
    }

    /**
     * Invoked when a client creates a stub for a streaming method provided by a remote service.
     */
    @Override
    public <RequestT extends Message, ResponseT extends Message> Stream<RequestT> callMethod(
            Descriptors.MethodDescriptor method,
            ResponseT responsePrototype,
            StreamObserver<ResponseT> observer) {
        // Every call opens its own stream at once, because the StreamImpl constructor sends the
        // open request.
        return new StreamImpl<>(method, responsePrototype, observer);
    }

    /**
     * Sits between the typed Stream the caller writes to and the RpcResponse stream from the
     * connection. It is both the Stream returned to the caller and the observer passed to
     * connection.send.
     */
    private class StreamImpl<RequestT extends Message, ResponseT extends Message>
            implements Stream<RequestT>, StreamObserver<RpcResponse> {

        private final ResponseT prototype;
        private final StreamObserver<ResponseT> observer;
        /**
         * The open request is kept as a template, so each write reuses its id, service and method
         * name and the remote side can tie writes to this stream.
         */
        private final RpcRequest requestStub;
        private final Stream<RpcRequest> stream;

        private StreamImpl(Descriptors.MethodDescriptor method, ResponseT prototype,
                           StreamObserver<ResponseT> observer) {
            this.prototype = prototype;
            this.observer = observer;
            this.requestStub = createOpenStreamRequest(method);
            // The send happens in the constructor, so the stream is already open before the caller
            // can write. prototype and observer are assigned first because onNext reads them.
            this.stream = connection.send(requestStub, this);
        }

        /**
         * The opening request carries a StreamData at its open_stream stage. Writes carry the
         * message stage instead.
         */
        private RpcRequest createOpenStreamRequest(Descriptors.MethodDescriptor method) {
            return RpcRequest.newBuilder()
                             .setId(RpcRequestId.newBuilder()
                                                .setValue(Id.generate().intValue())
                                                .build())
                             .setServiceName(method.getService().getFullName())
                             .setMethodName(method.getName())
                             .setStreamData(StreamData.newBuilder()
                                                       .setOpenStream(Empty.getDefaultInstance())
                                                       .build())
                             .build();
        }

        @Override
        public void write(RequestT value) {
            // toBuilder copies the open request, and setStreamData replaces its open_stream stage
            // with the message stage, since StreamData holds only one stage at a time. The value
            // is carried as its serialized bytes.
            RpcRequest rpcRequest = requestStub.toBuilder()
                                               .setStreamData(
                                                       StreamData.newBuilder()
                                                                 .setMessage(StreamMessage.newBuilder()
                                                                         .setBytes(value.toByteString()))
                                                                 .build())
                                               .build();
            RpcLogging.logClientRequest(rpcRequest, value);
            stream.write(rpcRequest);
        }

        @Override
        public void onNext(RpcResponse rpcResponse) {
            // Invoked by the receiver thread.
            // Delegate the deserialization of the message to the RPC thread.
            Logger.debug("Submitting RPC response to queue...");
            // All handling, including the status check, runs on the RPC thread, so the observer is
            // called there and not on the receiver thread.
            connection.rpcThread()
                      .submit(
                              () -> {
                                  StreamData streamData = rpcResponse.getStreamData();

                                  // FAILED is checked before the stage, so a failed response never
                                  // delivers a message or a completion. The observer receives a
                                  // RuntimeException that has neither a message nor a cause.
                                  if (streamData.getStatus() == Status.FAILED) {
                                      observer.onError(new RuntimeException());
                                      return;
                                  }

                                  // MESSAGE and CLOSE_STREAM are checked separately. A
                                  // response with any other stage, or none, reaches the observer
                                  // in no way.
                                  if (streamData.getStageCase() == StreamData.StageCase.MESSAGE) {
                                      try {
                                          // toBuilder starts from the prototype's own field
                                          // values, and mergeFrom layers the received bytes on
                                          // top. For a default-instance prototype this is the same
                                          // as parsing into an empty message.
                                          Message.Builder builder =
                                                  prototype
                                                          .toBuilder()
                                                          .mergeFrom(streamData.getMessage().getBytes());
                                          // Only if the message was parsed successfully to a full message.
                                          if (!builder.isInitialized()) {
                                              return;
                                          }
                                          // The cast is unchecked: the builder came from a
                                          // ResponseT, so build() yields that type.
                                          @SuppressWarnings("unchecked")
                                          ResponseT message = (ResponseT) builder.build();
                                          RpcLogging.logServerResponse(rpcResponse, requestStub,
                                                  message);
                                          observer.onNext(message);
                                      } catch (InvalidProtocolBufferException e) {
                                          Logger.error("Failed to deserialize proto message.", e);
                                          // Unlike the unary path, a parse failure here is also
                                          // passed on to the observer.
                                          observer.onError(e);
                                      }
                                  }

                                  // A response whose stage is MESSAGE cannot also be CLOSE_STREAM,
                                  // so at most one of the two branches runs for each response.
                                  if (streamData.getStageCase() == StreamData.StageCase.CLOSE_STREAM) {
                                      observer.onCompleted();
                                  }
                              });
        }

        /**
         * Errors and completion of the RpcResponse stream are not passed on. The observer learns
         * of failure and closing only from a FAILED status or a close_stream stage.
         */
        @Override
        public void onError(Throwable t) {
        }

        @Override
        public void onCompleted() {
        }
    }
}
