package com.teamdev.jxbrowser.event;

/**
 * Receives the events of one type that it was subscribed to.
 *
 * @param <E> the type of event
 */
@FunctionalInterface
public interface Observer<E extends Event> {

    void on(E event);
}
