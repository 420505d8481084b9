package com.teamdev.jxbrowser.internal.rpc.transport;

/**
 * Thrown when the connection server could not close its socket.
 */
public final class ConnectionClosureException extends RuntimeException {

    public ConnectionClosureException(String message, Throwable cause) {
        super(message, cause);
    }
}
