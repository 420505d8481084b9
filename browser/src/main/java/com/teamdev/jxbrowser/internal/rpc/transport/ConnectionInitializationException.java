package com.teamdev.jxbrowser.internal.rpc.transport;

/**
 * Thrown when the connection server could not open its socket.
 */
public final class ConnectionInitializationException extends RuntimeException {

    public ConnectionInitializationException(Throwable cause) {
        super(cause);
    }
}
