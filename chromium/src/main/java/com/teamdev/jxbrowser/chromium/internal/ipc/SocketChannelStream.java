/*
 * Wraps one Socket as a ChannelStream and reports its lifecycle to registered listeners on the
 * calling thread. accept() and reject() only notify them, while close() closes the socket first
 * and notifies afterwards.
 */
package com.teamdev.jxbrowser.chromium.internal.ipc;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

/**
 * Socket channel stream implementation.
 */
public class SocketChannelStream implements ChannelStream {
    private final Socket socket;
    /**
     * A plain ArrayList; each notification loops over a copy, so a listener may add or remove
     * listeners during its callback.
     */
    private final List<ChannelStreamListener> streamListeners;

    protected SocketChannelStream(Socket socket) {
        this.socket = socket;
        this.streamListeners = new ArrayList<>();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isClosed() {
        return socket.isClosed();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void close() {
        // On an already closed socket the call does nothing and notifies nobody. If socket.close()
        // throws, the failure is rethrown unchecked and no listener hears of the close.
        if (!isClosed()) {
            try {
                socket.close();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }

            for (ChannelStreamListener listener : getChannelStreamListeners()) {
                listener.onChannelStreamClosed();
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void reject() {
        for (ChannelStreamListener listener : getChannelStreamListeners()) {
            listener.onChannelStreamRejected();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void accept() {
        for (ChannelStreamListener listener : getChannelStreamListeners()) {
            listener.onChannelStreamAccepted();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void addChannelStreamListener(ChannelStreamListener listener) {
        // Listeners equal to one already held are ignored.
        if (!streamListeners.contains(listener)) {
            streamListeners.add(listener);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void removeChannelStreamListener(ChannelStreamListener listener) {
        streamListeners.remove(listener);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<ChannelStreamListener> getChannelStreamListeners() {
        return new ArrayList<>(streamListeners);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public InputStream getInputStream() {
        try {
            // An IOException from the socket is rethrown as an unchecked RuntimeException, as in
            // getOutputStream().
            return socket.getInputStream();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public OutputStream getOutputStream() {
        try {
            return socket.getOutputStream();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
