package com.teamdev.jxbrowser.chromium.internal.ipc;

/**
 * Unchecked, like ChannelException.
 */
public class IPCException extends RuntimeException {
    public IPCException(String message) {
        super(message);
    }

    public IPCException(String message, Throwable cause) {
        super(message, cause);
    }
}
