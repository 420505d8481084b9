package com.teamdev.jxbrowser.event.internal;

import com.teamdev.jxbrowser.event.Event;
import com.teamdev.jxbrowser.event.Observable;
import com.teamdev.jxbrowser.event.Observer;
import com.teamdev.jxbrowser.event.Subscription;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static com.teamdev.jxbrowser.internal.util.Preconditions.checkNotNull;

/**
 * Keeps the observers of an object's events and tells them of each event, in the order they
 * subscribed, each for the event classes it asked for.
 */
public final class ObservableHelper<E extends Event> implements Observable<E> {

    private final List<Entry<? extends E>> entries = new CopyOnWriteArrayList<>();

    @Override
    public <T extends E> Subscription on(Class<T> eventClass, Observer<T> observer) {
        Entry<T> entry = new Entry<>(checkNotNull(eventClass), checkNotNull(observer));
        entries.add(entry);
        return new SubscriptionImpl(() -> entries.remove(entry));
    }

    public void notifyObservers(E event) {
        checkNotNull(event);
        for (Entry<? extends E> entry : entries) {
            entry.notify(event);
        }
    }

    private static final class Entry<T extends Event> {

        private final Class<T> eventClass;
        private final Observer<T> observer;

        private Entry(Class<T> eventClass, Observer<T> observer) {
            this.eventClass = eventClass;
            this.observer = observer;
        }

        private void notify(Event event) {
            if (eventClass.isInstance(event)) {
                observer.on(eventClass.cast(event));
            }
        }
    }
}
