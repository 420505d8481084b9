/*
 * Unchecked exception for browser failures, optionally wrapping the underlying cause.
 */
package com.teamdev.jxbrowser.chromium;

public class BrowserException extends RuntimeException {

    public BrowserException(String message) {
        super(message);
    }

    public BrowserException(String message, Throwable cause) {
        super(message, cause);
    }
}
