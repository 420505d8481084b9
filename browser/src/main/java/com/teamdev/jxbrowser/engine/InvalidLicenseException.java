package com.teamdev.jxbrowser.engine;

/**
 * Thrown when the engine refused the licence key an {@link Engine} was started with.
 */
public final class InvalidLicenseException extends EngineInitializationException {

    public InvalidLicenseException(String message) {
        super(message);
    }
}
