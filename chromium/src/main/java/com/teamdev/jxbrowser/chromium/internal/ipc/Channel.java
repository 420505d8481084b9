/*
 * Contract for one message link to the child process: it sends messages and exposes its channel
 * and browser ids, its Main, Browser or Render type, its closed state and its own message
 * listeners.
 */
package com.teamdev.jxbrowser.chromium.internal.ipc;

import com.teamdev.jxbrowser.chromium.internal.ipc.events.ChannelListener;
import java.util.List;

public interface Channel extends Sender {
    long getChannelId();

    long getBrowserId();

    boolean isClosed();

    ChannelType getType();

    void addChannelListener(ChannelListener listener);

    void removeChannelListener(ChannelListener listener);

    List<ChannelListener> getChannelListeners();
}
