package com.teamdev.jxbrowser.internal.rpc.stream;

import com.teamdev.jxbrowser.deps.com.google.protobuf.Any;
import com.teamdev.jxbrowser.deps.com.google.protobuf.Descriptors;
import com.teamdev.jxbrowser.deps.com.google.protobuf.Message;
import com.teamdev.jxbrowser.event.Event;
import com.teamdev.jxbrowser.event.Observer;
import com.teamdev.jxbrowser.event.internal.SubscriptionImpl;
import com.teamdev.jxbrowser.event.internal.rpc.EventSubscription;
import com.teamdev.jxbrowser.internal.rpc.NewService;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The stream of the events of one type of one target: it subscribes once, and tells each event to
 * its observers.
 */
public final class EventStreamCall<ResponseT extends Message>
        extends StreamCall<EventSubscription, ResponseT> {

    private final List<Observer<Event>> observers = new CopyOnWriteArrayList<>();

    public EventStreamCall(NewService service,
                           Descriptors.MethodDescriptor method,
                           StreamingFunction<EventSubscription, ResponseT> streamProvider,
                           Message targetId) {
        super(service, method, streamProvider, targetId);
    }

    /**
     * The subscription names the target whose events are wanted.
     */
    @Override
    protected Message createSubscriptionRequest(Subscription subscription) {
        Any target = Any.pack(targetId());
        EventSubscription.Builder request = EventSubscription.newBuilder();
        if (subscription == Subscription.SUBSCRIBE) {
            request.setSubscribe(target);
        } else {
            request.setUnsubscribe(target);
        }
        return request.build();
    }

    /**
     * Adds {@code observer}, and subscribes to the events of the target if this is not done yet.
     */
    @SuppressWarnings("unchecked")
    public <T extends Event> SubscriptionImpl subscribe(Observer<T> observer) {
        Observer<Event> added = event -> observer.on((T) event);
        observers.add(added);
        subscribe();
        return new SubscriptionImpl(() -> observers.remove(added));
    }

    /**
     * Tells {@code event} to the observers.
     */
    public void notify(Event event) {
        for (Observer<Event> observer : observers) {
            observer.on(event);
        }
    }

    @Override
    public void onNext(ResponseT message) {
        preProcess(message);
        if (!handleEvent(message) && message instanceof Event) {
            notify((Event) message);
        }
    }

    @Override
    public void onError(Throwable error) {
    }

    @Override
    public void onCompleted() {
    }
}
