package com.teamdev.jxbrowser.event.internal;

import static com.teamdev.jxbrowser.internal.util.Preconditions.checkNotNull;

import com.teamdev.jxbrowser.event.Event;
import com.teamdev.jxbrowser.event.Observer;
import com.teamdev.jxbrowser.event.Subscription;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Finds the source of each type of event of an object that has several sources.
 */
public final class EventSourceManager {

    private final List<EventSource<?>> sources = new CopyOnWriteArrayList<>();

    public void addEventSource(EventSource<?> source) {
        sources.add(checkNotNull(source));
    }

    public void removeEventSource(EventSource<?> source) {
        sources.remove(source);
    }

    /**
     * Subscribes {@code observer} through the source that tells the events of {@code eventClass}.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public <T extends Event> Subscription on(Class<T> eventClass, Observer<T> observer) {
        checkNotNull(eventClass);
        checkNotNull(observer);
        for (EventSource source : sources) {
            for (Object type : source.eventTypes()) {
                if (eventClass.isAssignableFrom((Class<?>) type)) {
                    return source.on(eventClass, observer);
                }
            }
        }
        throw new IllegalArgumentException("No source of the events " + eventClass);
    }
}
