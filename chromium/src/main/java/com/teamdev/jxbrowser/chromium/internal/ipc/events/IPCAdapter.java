/*
 * No-op IPCListener, so a subclass overrides only the channel-added or channel-removed event it
 * needs.
 */
package com.teamdev.jxbrowser.chromium.internal.ipc.events;

import com.teamdev.jxbrowser.chromium.internal.ipc.Channel;

public abstract class IPCAdapter implements IPCListener {
    @Override
    public void onChannelAdded(Channel channel) {
    }

    @Override
    public void onChannelRemoved(Channel channel) {
    }
}
