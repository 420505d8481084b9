/*
 * Forwards only the reply to one request: a received message reaches onRequestedMessageReceived
 * when its UID and its type both equal those of the expected message, and it is cast to T on the
 * way.
 */
package com.teamdev.jxbrowser.chromium.internal.ipc;

import com.teamdev.jxbrowser.chromium.internal.ipc.events.ChannelListener;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.Message;

/**
 * @param <T> Message.
 */
public abstract class ChannelMessageListener<T extends Message> implements ChannelListener {
    private final Message expected;

    protected ChannelMessageListener(Message expected) {
        this.expected = expected;
    }

    @Override
    public final void onMessageReceived(Message message) {
        boolean sameUID = expected.getUID() == message.getUID();
        boolean sameType = expected.getType() == message.getType();
        if (sameUID && sameType) {
            // The cast is unchecked; it holds only when T is the class of messages of the expected
            // type.
            @SuppressWarnings("unchecked")
            T m = (T) message;
            onRequestedMessageReceived(m);
        }
    }

    public abstract void onRequestedMessageReceived(T message);
}
