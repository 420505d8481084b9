package com.teamdev.jxbrowser.chromium.internal.ipc.events;

import com.teamdev.jxbrowser.chromium.internal.ipc.message.Message;

/**
 * Hears every message that arrives on the channel it is registered with.
 */
public interface ChannelListener {
    /**
     * Notifies that message is received on channel.
     *
     * @param message {@code Message} object.
     */
    void onMessageReceived(Message message);

}
