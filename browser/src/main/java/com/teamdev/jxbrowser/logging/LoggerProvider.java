package com.teamdev.jxbrowser.logging;

import java.util.logging.ConsoleHandler;
import java.util.logging.Logger;

/**
 * Creates the Java logger that the library writes to.
 */
final class LoggerProvider {

    private static final String NAME = "com.teamdev.jxbrowser";

    private LoggerProvider() {
    }

    /**
     * The Java logger of the library: errors by default, written to the standard error stream.
     */
    static Logger logger() {
        Logger logger = Logger.getLogger(NAME);
        logger.setUseParentHandlers(false);
        logger.setLevel(java.util.logging.Level.SEVERE);
        ConsoleHandler handler = new ConsoleHandler();
        handler.setLevel(java.util.logging.Level.SEVERE);
        logger.addHandler(handler);
        return logger;
    }
}
