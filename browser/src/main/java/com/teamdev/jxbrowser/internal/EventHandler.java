package com.teamdev.jxbrowser.internal;

/**
 * Handles an event of the engine in the library, before the observers of the event.
 */
@FunctionalInterface
public interface EventHandler<T> {

    /**
     * Handles {@code event} before its observers.
     *
     * @return {@code true} when the event is handled and its observers are not told
     */
    boolean handle(T event);
}
