/*
 * Builds a typed stub over a NewServiceChannel and, from the stub's descriptor, sorts its
 * bidirectional streaming methods into event streams and callback streams. Each stream is kept in
 * a map keyed by message classes, and all lookups scan those maps with isAssignableFrom. Event
 * subscription, dispatch, pre-processors, event handlers and callback set, get and remove are all
 * routed through those lookups to the matching EventStreamCall or CallbackStreamCall. Unary calls
 * go through invoke and invokeAsync, which refuse to run on a closed connection. invoke blocks on
 * a consumer tied to the RPC thread, while invokeAsync hands the result to a callback.
 */
package com.teamdev.jxbrowser.internal.rpc;

import com.teamdev.jxbrowser.callback.Callback;
import com.teamdev.jxbrowser.callback.internal.CallbackUtil;
import com.teamdev.jxbrowser.callback.internal.Invoker;
import com.teamdev.jxbrowser.deps.com.google.protobuf.DescriptorProtos;
import com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors;
import com.teamdev.jxbrowser.deps.com.google.protobuf.Message;
import com.teamdev.jxbrowser.deps.com.google.protobuf.RpcCallback;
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
 * Responsible for communicating with remote service.
 */
public final class NewServiceConnection<StubT extends NewService>
        implements EventSource<Event>, Invoker {

    /**
     * Handed to each EventStreamCall and CallbackStreamCall created in resolveStreamingMethods.
     */
    private final Message targetId;
    private final StubT stub;
    /**
     * The stub sends through this proxy, and connection() reads the underlying connection through
     * it.
     */
    private final ServiceChannelProxy serviceChannel;
    /**
     * Keyed by each event method's response class. Lookups scan the map with isAssignableFrom
     * instead of calling get, so a key only has to be the requested class or a subtype of it.
     */
    private final Map<Class, EventStreamCall> events;
    /**
     * Keyed by the pair made of the response class and the class of the response's request field,
     * so a callback can be found through either class.
     */
    private final Map<CallbackInfo, CallbackStreamCall> callbacks;

    public NewServiceConnection(Message targetId,
                                Connection connection,
                                StubFactory<StubT> stubFactoryMethod) {
        // The stub must exist before resolveStreamingMethods runs, because that method reads the
        // stub's descriptor and class. Both maps must exist too, which is why that call comes
        // last.
        this.serviceChannel = new ServiceChannelProxy(new NewServiceChannel(connection));
        this.stub = stubFactoryMethod.newStub(serviceChannel);
        this.targetId = targetId;
        this.events = new HashMap<>();
        this.callbacks = new HashMap<>();
        resolveStreamingMethods();
    }

    /**
     * Lower-cases only the first character, so a proto name such as GetTitle becomes the Java name
     * getTitle; the rest of the name is left as it is.
     */
    private static String toJavaMethodName(String name) {
        char[] arr = name.toCharArray();
        arr[0] = Character.toLowerCase(arr[0]);
        return new String(arr);
    }

    /**
     * Resolves all the streaming methods of the stub.
     */
    private void resolveStreamingMethods() {

        List<Descriptors.MethodDescriptor> methods = stub.getDescriptorForType()
                                                         .getMethods();

        for (Descriptors.MethodDescriptor method : methods) {

            // Only methods that stream in both directions get past this check; unary and one-way
            // streaming methods go into neither map.
            if (!isEvent(method) && !isCallback(method)) {
                continue;
            }

            try {
                Message responsePrototype = stub.getResponsePrototype(method);
                // A raw Class is used so the same value can key both the events map and a
                // CallbackInfo without generic checks.
                @SuppressWarnings({"rawtypes", "UnnecessaryLocalVariable"})
                Class responseClass = responsePrototype.getClass();
                // Finds the stub's Java method that takes a StreamObserver. Any exception raised
                // here or above is wrapped below, which makes the constructor fail.
                Method rpcMethod =
                        ReflectionUtil.getMethod(stub.getClass(),
                                                 toJavaMethodName(method.getName()),
                                                 StreamObserver.class);

                if (isEvent(method)) {
                    // The lambda defers the reflective call, so the stream is opened only when the
                    // EventStreamCall invokes the lambda; the result is cast to Stream.
                    events.put(responseClass, new EventStreamCall(stub,
                                                                  method,
                                                                  (stream) -> (Stream) ReflectionUtil
                                                                          .invoke(stub, rpcMethod,
                                                                                  stream),
                                                                  targetId));
                }

                // The callback response is expected to have a field named "request". The class of
                // its value identifies the callback parameters and is the second part of the key.
                // A stream without a "request" field (such as a search's requests and results) is
                // neither: the stub's method is called directly.
                Descriptors.FieldDescriptor paramsField =
                        responsePrototype.getDescriptorForType().findFieldByName("request");
                if (isCallback(method) && paramsField != null) {
                    // On a prototype, getField returns the field's default message instance, and
                    // the class of that instance identifies the callback parameters.
                    Object paramsPrototype = responsePrototype.getField(paramsField);
                    callbacks
                            .put(new CallbackInfo(responseClass, paramsPrototype.getClass()),
                                 new CallbackStreamCall(stub,
                                                        method,
                                                        (stream) -> (Stream) ReflectionUtil
                                                                .invoke(stub, rpcMethod, stream),
                                                        targetId));
                }
            } catch (Exception e) {
                throw new IllegalStateException("Failed to resolve service methods.", e);
            }
        }
    }

    /**
     * The first key assignable to cls wins. When several keys match, which one is returned depends
     * on HashMap iteration order.
     */
    private <T> Optional<EventStreamCall> findEventStreamCall(Class<T> cls) {
        for (Map.Entry<Class, EventStreamCall> entry : events.entrySet()) {
            if (cls.isAssignableFrom(entry.getKey())) {
                return Optional.of(entry.getValue());
            }
        }
        return Optional.empty();
    }

    private <T> Optional<CallbackStreamCall> findCallbackStreamCall(Class<T> cls) {
        for (Map.Entry<CallbackInfo, CallbackStreamCall> entry : callbacks.entrySet()) {
            CallbackInfo info = entry.getKey();
            // Either class of the pair can match, so a lookup works with the response class or
            // with the callback's request class.
            if (cls.isAssignableFrom(info.messageType()) || cls
                    .isAssignableFrom(info.requestType())) {
                return Optional.of(entry.getValue());
            }
        }
        return Optional.empty();
    }

    /**
     * Sets a pre-processor for the messages sent by the stub back to the library user.
     * There might be two different stream methods where the same data type is used:
     * callback and event. For this reason the pre-processor is set for both of them.
     *
     * @param cls       a request or response type
     * @param processor pre-processor to set
     * @param <T>       the type of the message
     */
    public <T> void setPreProcessor(Class<T> cls, MessageProcessor<T> processor) {
        // Both lookups are done before any processor is set, and the processor goes to every call
        // that matched. The class is rejected only when neither lookup finds a match.
        Optional<EventStreamCall> eventStreamCall = findEventStreamCall(cls);
        Optional<CallbackStreamCall> callbackStreamCall = findCallbackStreamCall(cls);

        eventStreamCall.ifPresent(call -> call.setPreProcessor(processor));
        callbackStreamCall.ifPresent(call -> call.setPreProcessor(processor));

        if (!eventStreamCall.isPresent() && !callbackStreamCall.isPresent()) {
            throw new IllegalArgumentException(
                    "Failed to match the class " + cls + " to the existing service methods.");
        }
    }

    public <T extends Message> void setEventHandler(Class<T> cls, EventHandler<T> eventHandler) {
        Optional<EventStreamCall> eventStreamCall = findEventStreamCall(cls);
        eventStreamCall.ifPresent(call -> call.setEventHandler(eventHandler));

        if (!eventStreamCall.isPresent()) {
            throw new IllegalArgumentException(
                    "Failed to match the class " + cls + " to the existing service methods.");
        }
    }

    public <T extends Event> void subscribe(Class<T> eventClass) {
        // An unknown class throws an IllegalArgumentException with no message; unsubscribe, on and
        // dispatch behave the same way.
        EventStreamCall streamCall = findEventStreamCall(eventClass)
                .orElseThrow(IllegalArgumentException::new);
        streamCall.subscribe();
    }

    public <T extends Event> void unsubscribe(Class<T> eventClass) {
        EventStreamCall streamCall = findEventStreamCall(eventClass)
                .orElseThrow(IllegalArgumentException::new);
        streamCall.unsubscribe();
    }

    @Override
    public Set<Class<? extends Event>> eventTypes() {
        Set<Class<? extends Event>> eventTypes = new HashSet<>();
        // A new set of the event response classes is built on every call, with the raw keys added
        // unchecked as Event types, so changes made by a caller do not touch the map.
        for (Class eventClass : events.keySet()) {
            eventTypes.add(eventClass);
        }
        return eventTypes;
    }

    @Override
    public <T extends Event> SubscriptionImpl on(Class<T> eventClass, Observer<T> observer) {
        EventStreamCall eventStreamCall = findEventStreamCall(eventClass)
                .orElseThrow(IllegalArgumentException::new);
        return eventStreamCall.subscribe(observer);
    }

    @Override
    public <T extends Event> void dispatch(T event) {
        // The lookup uses the event's runtime class, so it matches a key of exactly that class or
        // of a subclass of it.
        EventStreamCall eventStreamCall = findEventStreamCall(event.getClass())
                .orElseThrow(IllegalArgumentException::new);
        eventStreamCall.notify(event);
    }

    @Override
    public <T extends Callback> boolean invokes(Class<T> callbackClass) {
        // CallbackUtil first maps the callback class to its request class. The callback is
        // supported when that class matches either side of any CallbackInfo key.
        return findCallbackStreamCall(CallbackUtil.determineRequestClass(callbackClass))
                .isPresent();
    }

    @Override
    public <C extends Callback> C set(Class<C> callbackClass, C callback) {
        Preconditions.checkNotNull(callbackClass);
        Preconditions.checkNotNull(callback);
        CallbackStreamCall streamCall = findCallbackStreamCall(
                CallbackUtil.determineRequestClass(callbackClass))
                .orElseThrow(IllegalArgumentException::new);
        return (C) streamCall.set(callbackClass, callback);
    }

    @Override
    public <C extends Callback> Optional<C> get(Class<C> callbackClass) {
        Preconditions.checkNotNull(callbackClass);
        CallbackStreamCall streamCall = findCallbackStreamCall(
                CallbackUtil.determineRequestClass(callbackClass))
                .orElseThrow(() -> new IllegalArgumentException(callbackClass.toString()));
        // A null from the stream call becomes an empty Optional.
        return Optional.ofNullable((C) streamCall.get());
    }

    @Override
    public <C extends Callback> C remove(Class<C> callbackClass) {
        Preconditions.checkNotNull(callbackClass);
        CallbackStreamCall streamCall = findCallbackStreamCall(
                CallbackUtil.determineRequestClass(callbackClass))
                .orElseThrow(() -> new IllegalArgumentException(callbackClass.toString()));
        return (C) streamCall.remove();
    }

    private static boolean isEvent(Descriptors.MethodDescriptor descriptor) {
        DescriptorProtos.MethodDescriptorProto methodProto = descriptor.toProto();
        // An event is a method that streams in both directions and whose input message has
        // EventSubscription's simple name, compared without regard to case.
        if (methodProto.getServerStreaming() && methodProto.getClientStreaming()) {
            return descriptor.getInputType()
                             .getName().equalsIgnoreCase(EventSubscription.class.getSimpleName());
        }
        return false;
    }

    private static boolean isCallback(Descriptors.MethodDescriptor descriptor) {
        DescriptorProtos.MethodDescriptorProto methodProto = descriptor.toProto();
        if (methodProto.getServerStreaming() && methodProto.getClientStreaming()) {
            // Every other bidirectional streaming method counts as a callback, so isEvent and
            // isCallback never both hold for the same method.
            return !isEvent(descriptor);
        }
        return false;
    }

    public StubT stub() {
        return stub;
    }

    public boolean isClosed() {
        return connection().isClosed();
    }

    public Connection connection() {
        return serviceChannel.connection();
    }

    /**
     * Invokes the method in a blocking manner and waits for the response.
     */
    public <Request extends Message, Response extends Message> Response invoke(
            RpcFunction<Request, Response> function,
            Request request) {
        // Fails fast on a closed connection instead of waiting for a response.
        Preconditions.checkState(!isClosed());

        // The consumer is bound to the RPC thread, and consumer::accept is passed as the callback.
        AwaitableResponseConsumer<Response> consumer = AwaitableResponseConsumer
                .newInstance(connection().rpcThread());
        invokeAsync(function, request, consumer::accept);
        // Blocks until the consumer yields the response.
        return consumer.await();
    }

    public <Request extends Message, Response extends Message> void invokeAsync(
            RpcFunction<Request, Response> function,
            Request request,
            RpcCallback<Response> done) {
        Preconditions.checkState(!isClosed());

        // A new SharedMemoryController is created for every call and passed to the stub function
        // together with the request and the callback.
        function.run(new SharedMemoryController(), request, done);
    }

    public <Request extends Message, Response extends Message> void invokeAsync(
            RpcFunction<Request, Response> function,
            Request request) {
        // This closed check repeats the one in the three-argument overload it calls.
        Preconditions.checkState(!isClosed());

        // A no-op callback, so the response is ignored.
        invokeAsync(function, request,
                    parameter -> {
                    });
    }

    @FunctionalInterface
    public interface StubFactory<CommandsT> {
        CommandsT newStub(Channel channel);
    }

    /**
     * Value key for the callbacks map. Two instances with the same response and request classes
     * are equal, so a second put with the same pair replaces the first entry.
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
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            CallbackInfo that = (CallbackInfo) o;
            return Objects.equals(messageType, that.messageType)
                    && Objects.equals(requestType, that.requestType);
        }

        @Override
        public int hashCode() {
            return Objects.hash(messageType, requestType);
        }
    }
}
