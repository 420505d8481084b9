/*
 * Callbacks for a channel stream being rejected, accepted or closed.
 */
package com.teamdev.jxbrowser.chromium.internal.ipc;

import java.util.EventListener;

public interface ChannelStreamListener extends EventListener {
    void onChannelStreamRejected();

    void onChannelStreamAccepted();

    void onChannelStreamClosed();
}
