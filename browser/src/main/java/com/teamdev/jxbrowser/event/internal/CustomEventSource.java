package com.teamdev.jxbrowser.event.internal;

import static com.teamdev.jxbrowser.internal.util.Preconditions.checkArgument;
import static com.teamdev.jxbrowser.internal.util.Preconditions.checkNotNull;

import com.teamdev.jxbrowser.event.Event;
import com.teamdev.jxbrowser.event.Observer;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A source of events that the library itself raises, of the types given at its creation.
 */
public final class CustomEventSource<E extends Event> implements EventSource<E> {

    private final Set<Class<? extends E>> eventTypes;
    private final Map<Class<? extends E>, List<Observer<? super E>>> observers = new ConcurrentHashMap<>();

    @SafeVarargs
    public CustomEventSource(Class<? extends E>... eventTypes) {
        this.eventTypes = Set.of(eventTypes);
    }

    @Override
    public Set<Class<? extends E>> eventTypes() {
        return eventTypes;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends E> SubscriptionImpl on(Class<T> eventClass, Observer<T> observer) {
        // A base type of this source's types is taken too: dispatch tells it every event it is of.
        checkArgument(eventTypes.stream().anyMatch(eventClass::isAssignableFrom),
                      "Not an event of this source: " + eventClass);
        Observer<? super E> added = event -> observer.on((T) event);
        List<Observer<? super E>> list =
                observers.computeIfAbsent(eventClass, key -> new CopyOnWriteArrayList<>());
        list.add(added);
        return new SubscriptionImpl(() -> list.remove(added));
    }

    /**
     * Tells {@code event} to the observers of each of this source's event types it is of.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends E> void dispatch(T event) {
        checkNotNull(event);
        for (Map.Entry<Class<? extends E>, List<Observer<? super E>>> entry : observers.entrySet()) {
            if (entry.getKey().isInstance(event)) {
                for (Observer<? super E> observer : entry.getValue()) {
                    ((Observer<E>) observer).on(event);
                }
            }
        }
    }
}
