package com.teamdev.jxbrowser.engine;

/**
 * Thrown when an {@link Engine} is started without a licence key, or the engine found none.
 */
public final class NoLicenseException extends EngineInitializationException {

    public NoLicenseException() {
        super("No license found.");
    }
}
