package com.teamdev.jxbrowser.os;

/**
 * Thrown when the operating system or the Java runtime is not one the library supports.
 */
public final class EnvironmentException extends RuntimeException {

    public EnvironmentException(String message) {
        super(message);
    }
}
