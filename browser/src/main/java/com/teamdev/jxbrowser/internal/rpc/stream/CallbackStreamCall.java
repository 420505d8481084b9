/*
 * Bridges a streaming RPC method to a single user callback. set subscribes the stream if needed
 * and stores the callback with its class, and remove unsubscribes and clears it. onNext turns each
 * incoming message into a callback call whose answer is written back on the same stream.
 * Subscription requests are built through reflection from the method's request prototype, using
 * the fields named subscribe and target. Async callbacks get an action object, made through
 * reflection, that writes the answer when the callback completes it; sync callbacks return the
 * answer directly.
 */
package com.teamdev.jxbrowser.internal.rpc.stream;

import com.teamdev.jxbrowser.callback.AsyncCallback;
import com.teamdev.jxbrowser.callback.AsyncCallbackAction;
import com.teamdev.jxbrowser.callback.Callback;
import com.teamdev.jxbrowser.callback.SyncCallback;
import com.teamdev.jxbrowser.callback.internal.CallbackUtil;
import com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors;
import com.teamdev.jxbrowser.deps.com.google.protobuf.Message;
import com.teamdev.jxbrowser.internal.rpc.NewService;
import com.teamdev.jxbrowser.internal.util.ReflectionUtil;

import java.lang.reflect.Constructor;
import java.util.function.Consumer;

/**
 * A stream call for a callback RPC method.
 */
public class CallbackStreamCall<RequestT extends Message,
                                ResponseT extends Message> extends StreamCall<RequestT, ResponseT> {

    /**
     * The current callback; null until set is called and again after remove, and while it is null
     * onNext ignores incoming messages.
     */
    private Callback callback;
    /**
     * The class passed to set, kept so onNext can find the action class for an async callback;
     * remove does not clear it.
     */
    private Class    callbackClass;

    public CallbackStreamCall(NewService service,
                              Descriptors.MethodDescriptor descriptor,
                              StreamingFunction<RequestT, ResponseT> streamProvider,
                              Message targetId) {
        super(service, descriptor, streamProvider, targetId);
    }

    /**
     * Copies the request prototype and sets its boolean subscribe field to true only for SUBSCRIBE
     * and its target field to the target id, so one builder serves both subscribing and
     * unsubscribing.
     */
    @Override
    protected Message createSubscriptionRequest(Subscription subscription) {
        Message requestPrototype = service().getRequestPrototype(descriptor());
        Descriptors.Descriptor requestDescriptor = requestPrototype.getDescriptorForType();
        Descriptors.FieldDescriptor subscribeField = requestDescriptor.findFieldByName("subscribe");
        Descriptors.FieldDescriptor targetField = requestDescriptor.findFieldByName("target");
        return requestPrototype.toBuilder()
                               .setField(subscribeField, subscription == Subscription.SUBSCRIBE)
                               .setField(targetField, targetId())
                               .build();
    }

    /**
     * Sets a callback for the stream.
     *
     * @param callback the callback to set
     * @return the given callback
     */
    public <C extends Callback>Callback set(Class<C> callbackClass, C callback) {
        // Subscribes before storing the callback, so replacing a callback that is already set
        // sends no second subscription.
        if (!isSubscribed()) {
            subscribe();
        }
        this.callbackClass = callbackClass;
        this.callback = callback;
        return callback;
    }

    public Callback get() {
        return callback;
    }

    /**
     * Removes the callback of the stream.
     * <p>
     * Unsubscribes from stream if needed.
     *
     * @return the previous callback
     */
    public Callback remove() {
        // Unsubscribes first, then hands back the previous callback, which is null if none was
        // set.
        if (isSubscribed()) {
            unsubscribe();
        }
        Callback result = callback;
        callback = null;
        return result;
    }

    @Override
    public void onNext(ResponseT message) {
        preProcess(message);
        if (callback != null) {
            // Each message carries the callback parameters in its request field; the reply is a
            // new message of the same type with only its response field set, and it goes back
            // through the stream.
            Descriptors.Descriptor descriptor = message.getDescriptorForType();
            Descriptors.FieldDescriptor paramsField = descriptor.findFieldByName("request");
            Descriptors.FieldDescriptor responseField = descriptor.findFieldByName("response");
            Object params = message.getField(paramsField);
            Consumer<Message> done = response -> ((Stream) stream()).write(
                    message.newBuilderForType()
                           .setField(responseField, response)
                           .build()
            );
            if (isAsyncCallback(callback)) {
                AsyncCallback asyncCallback = (AsyncCallback) callback;
                // The action class comes from the class given to set, not from the callback's
                // runtime class, and it must have a constructor taking a Consumer so the action
                // can pass its answer to done.
                Class actionClass = CallbackUtil.determineActionClass(callbackClass);
                Constructor<?> constructor = ReflectionUtil.getConstructor(
                        actionClass,
                        Consumer.class
                );
                AsyncCallbackAction responder = (AsyncCallbackAction)
                        ReflectionUtil.newInstance(constructor, done);
                asyncCallback.on(params, responder);
            } else {
                // Any callback that is not an AsyncCallback is cast to SyncCallback, and its
                // return value is written back at once on this thread.
                SyncCallback syncCallback = (SyncCallback) callback;
                done.accept((Message) syncCallback.on(params));
            }
        }
    }

    @Override
    public void onError(Throwable t) {

    }

    @Override
    public void onCompleted() {

    }

    /**
     * Tests the runtime class, so a lambda or anonymous class that implements AsyncCallback counts
     * as async.
     */
    private static boolean isAsyncCallback(Callback callback) {
        return AsyncCallback.class.isAssignableFrom(callback.getClass());
    }
}
