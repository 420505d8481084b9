package com.teamdev.jxbrowser.chromium.internal.ipc;

/**
 * Unchecked, like ChannelException.
 */
public class ServerException extends RuntimeException {
    public ServerException(String message) {
        super(message);
    }

    public ServerException(String message, Throwable cause) {
        super(message, cause);
    }
}
