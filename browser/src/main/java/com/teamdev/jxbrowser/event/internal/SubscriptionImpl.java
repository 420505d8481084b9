package com.teamdev.jxbrowser.event.internal;

import static com.teamdev.jxbrowser.internal.util.Preconditions.checkNotNull;

import com.teamdev.jxbrowser.event.Subscription;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The subscription of an observer: unsubscribing removes it, once.
 */
public final class SubscriptionImpl implements Subscription {

    private final Runnable unsubscribe;
    private final AtomicBoolean active = new AtomicBoolean(true);

    public SubscriptionImpl(Runnable unsubscribe) {
        this.unsubscribe = checkNotNull(unsubscribe);
    }

    @Override
    public void unsubscribe() {
        if (active.compareAndSet(true, false)) {
            unsubscribe.run();
        }
    }
}
