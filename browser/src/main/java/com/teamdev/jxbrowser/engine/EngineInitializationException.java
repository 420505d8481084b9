package com.teamdev.jxbrowser.engine;

/**
 * Thrown when a {@link Engine} couldn't be initialized.
 */
public class EngineInitializationException extends RuntimeException {
    /**
     * Form without a message; IpcSetupFailureException relies on it through its implicit
     * constructor.
     */
    EngineInitializationException() {}

    EngineInitializationException(String message) {
        super(message);
    }
}
