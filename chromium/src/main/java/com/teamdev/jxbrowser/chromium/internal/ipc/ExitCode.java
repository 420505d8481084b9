package com.teamdev.jxbrowser.chromium.internal.ipc;

/**
 * Exit codes of the Chromium process.
 */
public final class ExitCode {
    public static final int OK = 0;

    private ExitCode() {
    }

    public static boolean isNotOK(int exitCode) {
        return exitCode != OK;
    }
}
