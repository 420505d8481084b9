package com.teamdev.jxbrowser.internal.rpc.stream;

import com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors;
import com.teamdev.jxbrowser.deps.com.google.protobuf.Message;
import com.teamdev.jxbrowser.internal.EventHandler;
import com.teamdev.jxbrowser.internal.MessageProcessor;
import com.teamdev.jxbrowser.internal.rpc.NewService;
import com.teamdev.jxbrowser.internal.rpc.TextFormat;
import com.teamdev.jxbrowser.internal.util.Preconditions;
import com.teamdev.jxbrowser.logging.Logger;

/**
 * The stream call which is used to perform the streaming RPC methods.
 */
public abstract class StreamCall<RequestT extends Message, ResponseT extends Message>
        implements StreamObserver<ResponseT> {

    private final Message targetId;
    private final StreamingFunction<RequestT, ResponseT> streamProvider;
    private final NewService service;
    private final Descriptors.MethodDescriptor descriptor;
    private boolean subscribed;
    private Stream<RequestT> stream;
    private MessageProcessor<ResponseT> processor;
    private EventHandler<ResponseT> eventHandler;

    StreamCall(NewService service,
               Descriptors.MethodDescriptor method,
               StreamingFunction<RequestT, ResponseT> streamProvider,
               Message targetId) {
        // Only bidirectional streaming methods are accepted, because this call both writes
        // subscription requests to the stream and observes the responses.
        Preconditions.checkArgument(method.toProto().getClientStreaming());
        Preconditions.checkArgument(method.toProto().getServerStreaming());
        this.service = service;
        this.descriptor = method;
        this.targetId = targetId;
        this.streamProvider = streamProvider;
    }

    Message targetId() {
        return targetId;
    }

    NewService service() {
        return service;
    }

    Descriptors.MethodDescriptor descriptor() {
        return descriptor;
    }

    /**
     * Subscribes to an event for which this call is associated.
     */
    public void subscribe() {
        // Subscribing is idempotent: while subscribed, no new stream is opened and no second
        // SUBSCRIBE request is written.
        if (!isSubscribed()) {
            Logger.debug("Subscribe " + descriptor.getFullName() + ", " +
                         TextFormat.shortDebugString(targetId));
            // The provider gets this call as the response observer. Subscribing again after an
            // unsubscribe opens a fresh stream.
            stream = streamProvider.invoke(this);
            ((Stream) stream).write(createSubscriptionRequest(Subscription.SUBSCRIBE));
        }
        subscribed = true;
    }

    /**
     * Unsubscribes from an event for which this call is associated.
     */
    public void unsubscribe() {
        // UNSUBSCRIBE is written only while subscribed. The stream reference is kept, so stream()
        // still returns it afterwards.
        if (isSubscribed()) {
            Logger.debug("Unsubscribe " + descriptor.getFullName() + ", " +
                         TextFormat.shortDebugString(targetId));
            ((Stream) stream).write(createSubscriptionRequest(Subscription.UNSUBSCRIBE));
        }
        subscribed = false;
    }

    /**
     * Called automatically during subscription. Creates a request for the service to subscribe/
     * unsubscribe for specific events.
     *
     * @param subscription the type of subscription
     * @return the specific implementation according to the provided enum
     */
    protected abstract Message createSubscriptionRequest(Subscription subscription);

    /**
     * Null until the first subscribe().
     */
    public Stream<RequestT> stream() {
        return stream;
    }

    boolean isSubscribed() {
        return subscribed;
    }

    /**
     * Sets the message processor that intercepts every message which this call receives.
     * Note that this results in implicit {@link #subscribe()} call.
     */
    public void setPreProcessor(MessageProcessor<ResponseT> processor) {
        // Assigned before subscribing, so the processor is already in place when the stream is
        // opened.
        this.processor = processor;
        // Pre-processor acts as event observer so we need to subscribe to events from the
        // native library.
        if (!isSubscribed()) {
            subscribe();
        }
    }

    /**
     * Sets the event handler that responds if call event occurs.
     * Note that this results in implicit {@link #subscribe()} call.
     */
    public void setEventHandler(EventHandler<ResponseT> eventHandler) {
        // Assigned before subscribing, so the handler is already in place when the stream is
        // opened.
        this.eventHandler = eventHandler;
        if (!isSubscribed()) {
            subscribe();
        }
    }

    void preProcess(ResponseT message) {
        if (processor != null) {
            processor.process(message);
        }
    }

    /**
     * Returns false when no handler is set; otherwise returns the handler's result.
     */
    boolean handleEvent(ResponseT message) {
        if (eventHandler != null) {
            return eventHandler.handle(message);
        }
        return false;
    }

    enum Subscription {
        SUBSCRIBE,
        UNSUBSCRIBE
    }
}
