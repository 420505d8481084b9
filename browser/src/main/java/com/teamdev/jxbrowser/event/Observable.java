package com.teamdev.jxbrowser.event;

/**
 * An object whose events can be observed.
 *
 * @param <E> the base type of the events of this object
 */
public interface Observable<E extends Event> {

    /**
     * Subscribes {@code observer} to the events of {@code eventClass}.
     */
    <T extends E> Subscription on(Class<T> eventClass, Observer<T> observer);
}
