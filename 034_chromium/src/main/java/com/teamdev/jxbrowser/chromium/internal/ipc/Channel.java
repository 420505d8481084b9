package com.teamdev.jxbrowser.chromium.internal.ipc;

import java.util.List;

/**
 * A connection to the Chromium process that can send messages and notify its listeners.
 */
public interface Channel extends Sender {
    long getID();

    boolean isClosed();

    ChannelType getType();

    void addChannelListener(ChannelListener listener);

    void removeChannelListener(ChannelListener listener);

    List<ChannelListener> getChannelListeners();
}
