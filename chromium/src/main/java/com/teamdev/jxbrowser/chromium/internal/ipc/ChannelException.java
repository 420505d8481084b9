/*
 * Unchecked exception for channel failures, carrying a message and optionally the underlying
 * cause.
 */
package com.teamdev.jxbrowser.chromium.internal.ipc;

public class ChannelException extends RuntimeException {
    public ChannelException(String message) {
        super(message);
    }

    public ChannelException(String message, Throwable cause) {
        super(message, cause);
    }
}
