package com.teamdev.jxbrowser.chromium.internal.ipc.events;

import com.teamdev.jxbrowser.chromium.internal.ipc.Channel;

import java.util.EventListener;

/**
 * Notified as IPC starts or stops tracking a channel.
 */
public interface IPCListener extends EventListener {
    /**
     * Notifies that channel is added and its able to send messages.
     *
     * @param channel Channel.
     */
    void onChannelAdded(Channel channel);

    /**
     * Notifies that channel is removed and its unable to send messages.
     *
     * @param channel Channel.
     */
    void onChannelRemoved(Channel channel);
}
