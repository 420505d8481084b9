/*
 * Contract for the byte streams under a channel: open or closed state, accept and reject steps,
 * and listeners told of each of those outcomes.
 */
package com.teamdev.jxbrowser.chromium.internal.ipc;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public interface ChannelStream {

    boolean isClosed();

    void close();

    void reject();

    void accept();

    InputStream getInputStream();

    OutputStream getOutputStream();

    void addChannelStreamListener(ChannelStreamListener listener);

    void removeChannelStreamListener(ChannelStreamListener listener);

    List<ChannelStreamListener> getChannelStreamListeners();
}
