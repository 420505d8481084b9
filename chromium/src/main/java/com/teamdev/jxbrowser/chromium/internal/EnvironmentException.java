package com.teamdev.jxbrowser.chromium.internal;

/**
 * The operating system or the Java version is not supported.
 */
public class EnvironmentException extends RuntimeException {
    public EnvironmentException(String message) {
        super(message);
    }
}
