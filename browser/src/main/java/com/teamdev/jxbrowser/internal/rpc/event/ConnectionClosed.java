package com.teamdev.jxbrowser.internal.rpc.event;

import com.teamdev.jxbrowser.internal.rpc.transport.Connection;
import java.util.Optional;

/**
 * Tells that the connection to the engine has been closed.
 */
public final class ConnectionClosed implements ConnectionEvent {

    private final Connection connection;

    public ConnectionClosed() {
        this(null);
    }

    public ConnectionClosed(Connection connection) {
        this.connection = connection;
    }

    /**
     * The connection that has been closed, when the event tells it.
     */
    public Optional<Connection> connection() {
        return Optional.ofNullable(connection);
    }
}
