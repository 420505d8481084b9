package com.teamdev.jxbrowser.internal.util;

/**
 * Thrown when a class, method or constructor that the library looks up by reflection fails.
 */
public final class ReflectionException extends RuntimeException {

    public ReflectionException(Throwable cause) {
        super(cause);
    }
}
