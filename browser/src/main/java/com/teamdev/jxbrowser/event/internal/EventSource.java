package com.teamdev.jxbrowser.event.internal;

import com.teamdev.jxbrowser.event.Event;
import com.teamdev.jxbrowser.event.Observer;
import java.util.Set;

/**
 * A source of events of one or more types.
 */
public interface EventSource<E extends Event> {

    /**
     * The types of the events this source tells.
     */
    Set<Class<? extends E>> eventTypes();

    /**
     * Subscribes {@code observer} to the events of {@code eventClass}.
     */
    <T extends E> SubscriptionImpl on(Class<T> eventClass, Observer<T> observer);

    /**
     * Tells {@code event} to its observers.
     */
    <T extends E> void dispatch(T event);
}
