package com.teamdev.jxbrowser.engine;

import com.teamdev.jxbrowser.internal.ExitCode;

/**
 * Thrown when the engine's process could not be started, or ended while it was starting.
 */
public final class ChromiumProcessStartupFailureException extends EngineInitializationException {

    public ChromiumProcessStartupFailureException() {
        super("The engine's process failed to start.");
    }

    public ChromiumProcessStartupFailureException(ExitCode exitCode) {
        super("The engine's process ended while starting, exit code " + exitCode.value() + ".");
    }
}
