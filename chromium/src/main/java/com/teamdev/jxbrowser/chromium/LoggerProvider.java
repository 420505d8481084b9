package com.teamdev.jxbrowser.chromium;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The loggers of the library: the browser, the IPC layer and the Chromium process output.
 */
public final class LoggerProvider {
    private LoggerProvider() {
    }

    public static Logger getBrowserLogger() {
        return Logger.getLogger("com.teamdev.jxbrowser.chromium");
    }

    public static Logger getIPCLogger() {
        return Logger.getLogger("com.teamdev.jxbrowser.chromium.ipc");
    }

    public static Logger getChromiumProcessLogger() {
        return Logger.getLogger("com.teamdev.jxbrowser.chromium.process");
    }

    /**
     * Sets the level of all three loggers.
     */
    public static void setLevel(Level level) {
        getBrowserLogger().setLevel(level);
        getIPCLogger().setLevel(level);
        getChromiumProcessLogger().setLevel(level);
    }
}
