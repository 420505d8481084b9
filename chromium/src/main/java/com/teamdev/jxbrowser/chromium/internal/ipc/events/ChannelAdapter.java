/*
 * No-op ChannelListener that ignores every received message; subclasses override
 * onMessageReceived.
 */
package com.teamdev.jxbrowser.chromium.internal.ipc.events;

import com.teamdev.jxbrowser.chromium.internal.ipc.message.Message;

public abstract class ChannelAdapter implements ChannelListener {
    @Override
    public void onMessageReceived(Message message) {
    }
}
