package com.teamdev.jxbrowser.chromium.internal;

import com.teamdev.jxbrowser.chromium.LoggerProvider;

/**
 * One-time set-up when the first browser view class loads: records the Chromium build and the
 * environment in the log.
 */
public final class LibraryInitializer {
    private static final LibraryInitializer INSTANCE = new LibraryInitializer();

    private boolean initialized;

    private LibraryInitializer() {
    }

    public static LibraryInitializer getInstance() {
        return INSTANCE;
    }

    public synchronized void initialize() {
        if (initialized) {
            return;
        }
        initialized = true;
        LoggerProvider.getBrowserLogger().config("Chromium build: " + ChromiumBuild.getStringRepresentation());
        Environment.traceEnvironment();
    }
}
