package com.teamdev.jxbrowser.js;

/**
 * Thrown when JavaScript called from Java throws.
 */
public final class JsException extends RuntimeException {

    public JsException(String message) {
        super(message);
    }
}
