package com.teamdev.jxbrowser.internal.event;

import com.teamdev.jxbrowser.internal.ExitCode;

/**
 * Tells that the engine's process has ended, and with which exit code.
 */
public final class ChromiumProcessTerminated implements ChromiumProcessEvent {

    private final ExitCode exitCode;

    public ChromiumProcessTerminated(ExitCode exitCode) {
        this.exitCode = exitCode;
    }

    public ExitCode exitCode() {
        return exitCode;
    }
}
