/*
 * No-op ServerListener; IPC and its helpers extend it to react only to the server or channel
 * events they need.
 */
package com.teamdev.jxbrowser.chromium.internal.ipc.events;

import com.teamdev.jxbrowser.chromium.internal.ipc.Channel;

public abstract class ServerAdapter implements ServerListener {
    @Override
    public void onServerStarted() {

    }

    @Override
    public void onServerStopped() {
    }

    @Override
    public void onChannelConnected(Channel channel) {
    }

    @Override
    public void onChannelDisconnected(Channel channel) {
    }
}
