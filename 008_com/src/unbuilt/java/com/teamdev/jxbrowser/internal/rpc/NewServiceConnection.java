package com.teamdev.jxbrowser.internal.rpc;

import com.teamdev.jxbrowser.callback.Callback;
import com.teamdev.jxbrowser.callback.internal.CallbackUtil;
import com.teamdev.jxbrowser.callback.internal.Invoker;
import com.teamdev.jxbrowser.deps.com.google.protobuf.DescriptorProtos;
import com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors;
import com.teamdev.jxbrowser.deps.com.google.protobuf.Message;
import com.teamdev.jxbrowser.event.Event;
import com.teamdev.jxbrowser.event.Observer;
import com.teamdev.jxbrowser.event.internal.EventSource;
import com.teamdev.jxbrowser.event.internal.SubscriptionImpl;
import com.teamdev.jxbrowser.event.internal.rpc.EventSubscription;
import com.teamdev.jxbrowser.internal.EventHandler;
import com.teamdev.jxbrowser.internal.MessageProcessor;
import com.teamdev.jxbrowser.internal.rpc.stream.CallbackStreamCall;
import com.teamdev.jxbrowser.internal.rpc.stream.EventStreamCall;
import com.teamdev.jxbrowser.internal.rpc.stream.Stream;
import com.teamdev.jxbrowser.internal.rpc.stream.StreamObserver;
import com.teamdev.jxbrowser.internal.rpc.transport.AwaitableResponseConsumer;
import com.teamdev.jxbrowser.internal.rpc.transport.Connection;
import com.teamdev.jxbrowser.internal.rpc.transport.RpcCallback;
import com.teamdev.jxbrowser.internal.rpc.transport.SharedMemoryController;
import com.teamdev.jxbrowser.internal.util.Preconditions;
import com.teamdev.jxbrowser.internal.util.ReflectionUtil;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;

/**
 * Allows calling {@linkplain NewService remote services} declared in the IPC protocol.
 *
 * @param <StubT> a type of a stub class
 */
public final class NewServiceConnection<StubT extends NewService> implements EventSource<Event>,
                                                                             Invoker {

    /**
     * An ID of the instance that receives the method calls.
     */
    private final Message targetId;

    /**
     * A stub, used to invoke methods, declared by the interface, extending {@linkplain
     * NewService}.
     */
    private final StubT stub;

    /**
     * A service channel, that delegates the method calls to the {@link NewServiceChannel}.
     */
    private final ServiceChannelProxy serviceChannel;

    /**
     * All event methods of the stub, keyed by the response class.
     *
     * @see EventStreamCall
     */
    private final Map<Class, EventStreamCall> events;

    /**
     * All callback methods of the stub.
     *
     * @see CallbackStreamCall
     */
    private final Map<CallbackInfo, CallbackStreamCall> callbacks;

    /**
     * Creates an instance of this class over the given connection and a function which creates
     * a stub for the given channel.
     *
     * @param targetId          the ID of the instance which will receive the service calls
     * @param connection        the connection to be used by the service
     * @param stubFactoryMethod the function creating the stub
     */
    public NewServiceConnection(Message targetId,
                                Connection connection,
                                StubFactory<StubT> stubFactoryMethod) {
        // The stub factory receives this proxy, so any interceptor installed on it later also sees
        // streaming calls made through the stub.
        this.serviceChannel = new ServiceChannelProxy(new NewServiceChannel(connection));
        this.stub = stubFactoryMethod.newStub(serviceChannel);
        // targetId must be assigned and both maps created before resolveStreamingMethods(),
        // because the stream calls built there capture targetId and are stored in these maps.
        this.targetId = targetId;
        this.events = new HashMap<>();
        this.callbacks = new HashMap<>();
        resolveStreamingMethods();
    }

    /**
     * Returns the string transformed to java method name convention.
     */
    private static String toJavaMethodName(String name) {
        // Only the first character is lowercased, so "BeforeUnload" becomes "beforeUnload". An
        // empty name throws ArrayIndexOutOfBoundsException.
        final char[] arr = name.toCharArray();
        arr[0] = Character.toLowerCase(arr[0]);
        return new String(arr);
    }

    /**
     * Registers the calls for the stub methods with the streaming input/output
     * in {@link #events} and {@link #callbacks} maps.
     */
    private void resolveStreamingMethods() {
        // Every method of the service descriptor is inspected. Only methods that stream in both
        // directions are registered; all others are skipped.
        final List<Descriptors.MethodDescriptor> methods = stub.getDescriptorForType().getMethods();

        for (Descriptors.MethodDescriptor method : methods) {
            if (!isEvent(method) && !isCallback(method))
                continue;

            try {
                final Message responsePrototype = stub.getResponsePrototype(method);
                final Class responseClass = responsePrototype.getClass();

                // The stub must declare a method with the lowercased RPC name that takes a single
                // StreamObserver. If it does not, the lookup failure is rethrown below and the
                // constructor fails.
                final Method rpcMethod = ReflectionUtil.getMethod(stub.getClass(), toJavaMethodName(method.getName()), StreamObserver.class);

                if (isEvent(method)) {
                    // Events are keyed by response class, so a second event method with the same
                    // response class replaces the first.
                    events.put(responseClass, new EventStreamCall<>(stub, method, observer -> (Stream) ReflectionUtil.invoke(stub, rpcMethod, observer), targetId));
                }
                if (isCallback(method)) {
                    final Descriptors.Descriptor responseDescriptor = responsePrototype.getDescriptorForType();
                    // A callback response message must have a field named "request". The class of
                    // that field's default value becomes the request type used for callback
                    // lookup. A missing field makes getField fail, and that failure is rethrown
                    // below.
                    final Descriptors.FieldDescriptor paramsField = responseDescriptor.findFieldByName("request");
                    final Object paramsPrototype = responsePrototype.getField(paramsField);
                    callbacks.put(new CallbackInfo(responseClass, paramsPrototype.getClass()), new CallbackStreamCall<>(stub, method, observer -> (Stream) ReflectionUtil.invoke(stub, rpcMethod, observer), targetId));
                }
            } catch (Exception e) {
                // Any failure aborts construction. A connection is never left with only part of
                // its streaming methods registered.
                throw new IllegalStateException("Failed to resolve service methods.", e);
            }
        }
    }

    /**
     * Returns an event stream call, which response object extends the given {@code cls}.
     */
    private <T> Optional<EventStreamCall> findEventStreamCall(Class<T> cls) {
        // The first key that is cls or a subclass of it wins. If several keys match, which one is
        // returned depends on HashMap iteration order.
        for (Map.Entry<Class, EventStreamCall> entry : events.entrySet()) {
            if (cls.isAssignableFrom(entry.getKey())) {
                return Optional.of(entry.getValue());
            }
        }
        return Optional.empty();
    }

    /**
     * Returns a callback stream call, which response object or request object is assignable from
     * the given {@code cls}.
     */
    private <T> Optional<CallbackStreamCall> findCallbackStreamCall(Class<T> cls) {
        for (Map.Entry<CallbackInfo, CallbackStreamCall> entry : callbacks.entrySet()) {
            CallbackInfo info = entry.getKey();
            // A callback matches on either its response message type or its request type.
            if (cls.isAssignableFrom(info.messageType()) || cls.isAssignableFrom(info.requestType())) {
                return Optional.of(entry.getValue());
            }
        }
        return Optional.empty();
    }

    /**
     * Installs the message processor for all event and callback objects, matched by the given
     * class.
     */
    public <T> void setPreProcessor(Class<T> cls, MessageProcessor<T> processor) {
        final Optional<EventStreamCall> eventStreamCall = findEventStreamCall(cls);
        final Optional<CallbackStreamCall> callbackStreamCall = findCallbackStreamCall(cls);

        // When cls matches both an event and a callback, the processor is installed on both.
        eventStreamCall.ifPresent(streamCall -> streamCall.setPreProcessor(processor));
        callbackStreamCall.ifPresent(streamCall -> streamCall.setPreProcessor(processor));

        // The exception is thrown only when neither kind matched. A processor that was installed
        // is never rolled back.
        if (!eventStreamCall.isPresent() && !callbackStreamCall.isPresent()) {
            throw new IllegalArgumentException("Failed to match the class " + cls + " to the existing service methods.");
        }
    }

    public <T extends Message> void setEventHandler(Class<T> cls, EventHandler<T> eventHandler) {
        final Optional<EventStreamCall> eventStreamCall = findEventStreamCall(cls);
        eventStreamCall.ifPresent(streamCall -> streamCall.setEventHandler(eventHandler));

        if (!eventStreamCall.isPresent()) {
            throw new IllegalArgumentException("Failed to match the class " + cls + " to the existing service methods.");
        }
    }

    /**
     * Subscribes to the events of the given class.
     *
     * @param <T> a type of an event to subscribe to
     */
    public <T extends Event> void subscribe(Class<T> eventClass) {
        // Throws IllegalArgumentException with no message when no event method matches eventClass.
        final EventStreamCall streamCall = findEventStreamCall(eventClass).orElseThrow(IllegalArgumentException::new);
        streamCall.subscribe();
    }

    /**
     * Un-subscribes from the events of the given class.
     *
     * @param <T> a type of an event to un-subscribe from
     */
    public <T extends Event> void unsubscribe(Class<T> eventClass) {
        final EventStreamCall streamCall = findEventStreamCall(eventClass).orElseThrow(IllegalArgumentException::new);
        streamCall.unsubscribe();
    }

    /**
     * Obtains the set of types associated with the service.
     *
     * @return all event types this service has
     */
    @Override
    public Set<Class<? extends Event>> eventTypes() {
        final Set<Class<? extends Event>> eventTypes = new HashSet<>();

        // The keys are response message classes stored as raw Class. They are added to the set
        // without a type check.
        for (Class eventClass : events.keySet()) {
            eventTypes.add(eventClass);
        }

        return eventTypes;
    }

    /**
     * Adds the given {@link Observer} to the {@link EventSource} to observe events of the given
     * class.
     *
     * @param observer the object to be observing the events of the given class
     * @param <T>      the class of events to observe
     * @return the {@link SubscriptionImpl} instance
     */
    @Override
    public <T extends Event> SubscriptionImpl on(Class<T> eventClass, Observer<T> observer) {
        final EventStreamCall eventStreamCall = findEventStreamCall(eventClass).orElseThrow(IllegalArgumentException::new);
        return eventStreamCall.subscribe(observer);
    }

    /**
     * Dispatches an event at the event source.
     */
    @Override
    public <T extends Event> void dispatch(T event) {
        // Lookup uses the runtime class of the event, not the declared type T.
        final EventStreamCall eventStreamCall = findEventStreamCall(event.getClass()).orElseThrow(IllegalArgumentException::new);
        eventStreamCall.notify(event);
    }

    @Override
    public <T extends Callback> boolean invokes(Class<T> callbackClass) {
        // The callback interface is first mapped to its request class, and that class is then
        // matched against the registered callbacks.
        return findCallbackStreamCall(CallbackUtil.determineRequestClass(callbackClass)).isPresent();
    }

    @Override
    public <C extends Callback> C set(Class<C> callbackClass, C callback) {
        Preconditions.checkNotNull(callbackClass);
        Preconditions.checkNotNull(callback);
        CallbackStreamCall streamCall = findCallbackStreamCall(CallbackUtil.determineRequestClass(callbackClass)).orElseThrow(IllegalArgumentException::new);
        return (C) streamCall.set(callbackClass, callback);
    }

    @Override
    public <C extends Callback> Optional<C> get(Class<C> callbackClass) {
        Preconditions.checkNotNull(callbackClass);
        CallbackStreamCall streamCall = findCallbackStreamCall(CallbackUtil.determineRequestClass(callbackClass)).orElseThrow(() -> new IllegalArgumentException(callbackClass.toString()));
        // Returns an empty Optional when no callback is currently set.
        return Optional.ofNullable(streamCall.get());
    }

    @Override
    public <C extends Callback> C remove(Class<C> callbackClass) {
        Preconditions.checkNotNull(callbackClass);
        CallbackStreamCall streamCall = findCallbackStreamCall(CallbackUtil.determineRequestClass(callbackClass)).orElseThrow(() -> new IllegalArgumentException(callbackClass.toString()));
        return (C) streamCall.remove();
    }

    private static boolean isEvent(Descriptors.MethodDescriptor descriptor) {
        final DescriptorProtos.MethodDescriptorProto methodProto = descriptor.toProto();
        // Only bidirectional streaming methods can be events or callbacks.
        if (!methodProto.getServerStreaming() || !methodProto.getClientStreaming()) {
            return false;
        }
        // Only the simple input type name is compared, ignoring case and package. Any message
        // named EventSubscription qualifies.
        return descriptor.getInputType().getName().equalsIgnoreCase(EventSubscription.class.getSimpleName());
    }

    private static boolean isCallback(Descriptors.MethodDescriptor descriptor) {
        final DescriptorProtos.MethodDescriptorProto methodProto = descriptor.toProto();
        if (!methodProto.getServerStreaming() || !methodProto.getClientStreaming()) {
            return false;
        }
        // Events and callbacks are mutually exclusive: every bidirectional method that is not an
        // event is treated as a callback.
        return !isEvent(descriptor);
    }

    /**
     * Obtains the stub, used for RPC invocation.
     */
    public StubT stub() {
        return stub;
    }

    /**
     * Checks whether this service connection is closed.
     */
    public boolean isClosed() {
        return connection().isClosed();
    }

    /**
     * Returns the connection used by this service.
     */
    public Connection connection() {
        return serviceChannel.connection();
    }

    /**
     * Sends a Remote Procedure Call represented by {@code function}, waiting till it finishes.
     *
     * @param function a call to be executed, provided by the stub
     * @throws IllegalStateException if the connection is in closed state
     */
    public <Request extends Message, Response extends Message> Response invoke(RpcFunction<Request, Response> function, Request request) {
        // This check runs before the consumer is created, so a closed connection fails fast
        // instead of waiting. The call blocks until the consumer receives the response.
        Preconditions.checkState(!isClosed());

        final AwaitableResponseConsumer<Response> consumer = AwaitableResponseConsumer.newInstance(connection().rpcThread());
        invokeAsync(function, request, consumer);
        return consumer.await();
    }

    /**
     * Sends an asynchronous Remote Procedure Call represented by {@code function}.
     *
     * @param function a call to be executed, provided by the stub
     * @throws IllegalStateException if the connection is in closed state
     */
    public <Request extends Message, Response extends Message> void invokeAsync(RpcFunction<Request, Response> function, Request request, RpcCallback<Response> done) {
        Preconditions.checkState(!isClosed());
        // Each call gets its own controller. A failure is read from the controller, not from the
        // response, and is reported as an IllegalStateException carrying the controller's error
        // text.
        final SharedMemoryController controller = new SharedMemoryController();
        function.run(controller, request, parameter -> {
            if (controller.failed()) {
                done.onError(new IllegalStateException(controller.errorText()));
            } else {
                done.onNext(parameter);
            }
        });
    }

    /**
     * A helper method which sends an asynchronous Remote Procedure Call represented by {@code
     * RpcFunction}, omitting the callback for response delivery.
     *
     * <p>For the timeouts and other errors handling the responses should be checked using {@link
     * RpcCallback}.
     *
     * @param function the {@link RpcFunction} to execute
     * @see #invokeAsync(RpcFunction, Message, RpcCallback)
     */
    public <Request extends Message, Response extends Message> void invokeAsync(
            RpcFunction<Request, Response> function, Request request) {
        // No methods are overridden, so both the response and any error go to RpcCallback's own
        // handling.
        Preconditions.checkState(!isClosed());
        invokeAsync(function, request, new RpcCallback<Response>() {
        });
    }

    /**
     * An interface used to obtain an RPC stub.
     *
     * @param <CommandsT> a type of stub to be produced
     */
    @FunctionalInterface
    public interface StubFactory<CommandsT> {
        CommandsT newStub(Channel channel);
    }

    /**
     * Map key for a callback method. Equality uses both classes, so two methods with the same
     * response class but different request classes stay separate.
     */
    private static class CallbackInfo {

        private final Class messageType;
        private final Class requestType;

        CallbackInfo(Class messageType, Class requestType) {
            this.messageType = messageType;
            this.requestType = requestType;
        }

        Class messageType() {
            return messageType;
        }

        Class requestType() {
            return requestType;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o)
                return true;
            if (o == null || getClass() != o.getClass())
                return false;
            CallbackInfo that = (CallbackInfo) o;
            return Objects.equals(messageType, that.messageType) &&
                    Objects.equals(requestType, that.requestType);
        }

        @Override
        public int hashCode() {
            return Objects.hash(messageType, requestType);
        }
    }
}
