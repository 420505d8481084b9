package com.teamdev.jxbrowser.navigation;

/**
 * Unchecked; thrown when a load-and-wait call exceeds its timeout.
 */
public final class TimeoutException extends RuntimeException {

    /**
     * Constructs a {@link TimeoutException} with an associated error message.
     */
    public TimeoutException(String message) {
        super(message);
    }
}
