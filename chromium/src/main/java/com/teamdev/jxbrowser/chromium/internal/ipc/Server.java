/*
 * Loopback TCP server whose start method binds the port and then runs the accept loop on the
 * calling thread until the socket is closed. Each accepted socket becomes a SocketChannel, built
 * from one stream with its reader and writer, and runs on a thread of its own. The stream's accept
 * and close events are turned into onChannelConnected and onChannelDisconnected for every
 * ServerListener. stop closes the socket, which ends the loop, then reports onServerStopped.
 */
package com.teamdev.jxbrowser.chromium.internal.ipc;

import com.teamdev.jxbrowser.chromium.internal.ipc.events.ServerListener;
import com.teamdev.jxbrowser.chromium.LoggerProvider;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Logger;

public class Server {
    private static final Logger logger = LoggerProvider.getIPCLogger();
    private final int port;
    private ServerSocket socket;

    /**
     * Copy-on-write, and every notification iterates a snapshot, so listeners can be added or
     * removed from any thread, including inside a callback.
     */
    private final List<ServerListener> listeners;

    public Server(int port) {
        this.port = port;

        listeners = new CopyOnWriteArrayList<ServerListener>();
    }

    public int getPort() {
        return port;
    }

    /**
     * Adds the specified listener to the list of listeners.
     *
     * @param listener listener.
     */
    public void addServerListener(ServerListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Removes the specified listener from the list of listeners.
     *
     * @param listener listener.
     */
    public void removeServerListener(ServerListener listener) {
        listeners.remove(listener);
    }


    public List<ServerListener> getServerListeners() {
        return new ArrayList<ServerListener>(listeners);
    }

    public void start() {
        // A second call while the socket is open returns at once instead of binding again.
        if (isStarted()) {
            return;
        }

        try {
            // Binds only on the loopback interface; a backlog of 0 makes ServerSocket use its
            // default queue length.
            socket = new ServerSocket(port, 0, InetAddress.getLoopbackAddress());
        } catch (IOException e) {
            throw new ServerException("Failed to create socket at port: " + port, e);
        }

        // onServerStarted fires once the port is bound, before the first accept.
        for (final ServerListener listener : getServerListeners()) {
            listener.onServerStarted();
        }

        while (true) {
            Socket s;
            try {
                s = socket.accept();
            } catch (IOException e) {
                // When stop closes the socket, accept throws; that case ends the loop quietly, and
                // any other failure escapes as ServerException.
                if (socket.isClosed()) {
                    return;
                }
                throw new ServerException("Failed to accept client connection.", e);
            }

            final ChannelStream stream = new SocketChannelStream(s);
            final SocketChannelReader reader = new SocketChannelReader(stream);
            final SocketChannelWriter writer = new SocketChannelWriter(stream);
            final SocketChannel channel = new SocketChannel(stream, reader, writer);

            // Listeners learn of a channel only when its stream is accepted, not when the TCP
            // connection arrives.
            stream.addChannelStreamListener(new ChannelStreamAdapter() {
                @Override
                public void onChannelStreamClosed() {
                    logger.info("Channel is closed: " + channel.getChannelId());
                    for (final ServerListener listener : getServerListeners()) {
                        listener.onChannelDisconnected(channel);
                    }
                }

                @Override
                public void onChannelStreamAccepted() {
                    logger.info("Channel is accepted: " + channel.getChannelId());
                    for (final ServerListener listener : getServerListeners()) {
                        listener.onChannelConnected(channel);
                    }
                }
            });

            // Each channel runs on its own thread, so the loop returns to accept immediately.
            new Thread(channel).start();
        }
    }

    public boolean isStarted() {
        return socket != null && !socket.isClosed();
    }

    public void stop() {
        if (isStarted()) {
            try {
                socket.close();
            } catch (IOException e) {
                // onServerStopped is not sent when closing fails.
                throw new ServerException("Failed to close socket connection.", e);
            }
            for (ServerListener listener : getServerListeners()) {
                listener.onServerStopped();
            }
        }
    }
}
