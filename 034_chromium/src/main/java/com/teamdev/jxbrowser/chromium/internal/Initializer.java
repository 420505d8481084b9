package com.teamdev.jxbrowser.chromium.internal;

import com.teamdev.jxbrowser.chromium.LoggerProvider;

/**
 * One-time set-up when the first browser view class loads: records the Chromium build and the
 * environment in the log.
 */
public final class Initializer {
    private static final Initializer INSTANCE = new Initializer();

    private boolean initialized;

    private Initializer() {
    }

    public static Initializer getInstance() {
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
