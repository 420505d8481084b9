package com.teamdev.jxbrowser.internal;

/**
 * Thrown when the engine's process could not be started.
 */
public final class ChromiumProcessException extends RuntimeException {

    public ChromiumProcessException(Throwable cause) {
        super(cause);
    }
}
