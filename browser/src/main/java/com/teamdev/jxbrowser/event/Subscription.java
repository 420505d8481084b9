package com.teamdev.jxbrowser.event;

/**
 * The subscription of an observer to events of one type.
 */
public interface Subscription {

    /**
     * Stops the delivery of events to the observer.
     */
    void unsubscribe();
}
