/*
 * Callbacks from Server for its own start and stop and for each channel becoming connected or
 * disconnected.
 */
package com.teamdev.jxbrowser.chromium.internal.ipc.events;

import com.teamdev.jxbrowser.chromium.internal.ipc.Channel;

public interface ServerListener {
    void onServerStarted();

    void onServerStopped();

    void onChannelConnected(Channel channel);

    void onChannelDisconnected(Channel channel);
}
