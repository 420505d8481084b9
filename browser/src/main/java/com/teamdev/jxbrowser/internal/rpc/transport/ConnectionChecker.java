package com.teamdev.jxbrowser.internal.rpc.transport;

import com.teamdev.jxbrowser.logging.Logger;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;

/**
 * Watches the socket of a connection's handshake, which the engine's process keeps open while it
 * lives: when the process closes it (or dies), the connection is closed.
 */
final class ConnectionChecker implements Runnable {

    private final Socket socket;
    private final Connection connection;

    ConnectionChecker(Socket socket, Connection connection) {
        this.socket = socket;
        this.connection = connection;
    }

    @Override
    public void run() {
        try (InputStream in = socket.getInputStream()) {
            while (in.read() != -1) {
                // the process sends nothing more on this socket
            }
        } catch (IOException e) {
            Logger.debug("The connection's socket is closed: " + e.getMessage());
        } finally {
            try {
                socket.close();
            } catch (IOException ignore) {
                // closed already
            }
            connection.close();
        }
    }
}
