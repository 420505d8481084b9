package com.teamdev.jxbrowser.logging;

import com.teamdev.jxbrowser.internal.util.Preconditions;

import java.util.logging.Handler;

/**
 * A logger.
 */
@SuppressWarnings("ClassWithTooManyMethods")
public final class Logger {

    /**
     * Every method writes through this one java.util.logging logger, so its level and handlers
     * govern all output.
     */
    private static final java.util.logging.Logger log = LoggerProvider.logger();

    /**
     * Obtains current logging level.
     */
    public static Level level() {
        // Throws IllegalStateException when the logger's current level has no matching Level
        // constant.
        return Level.valueOf(log.getLevel())
                    .orElseThrow(() -> new IllegalStateException(
                            "Unsupported Java logging level: " + log.getLevel()));
    }

    /**
     * Changes logging level.
     *
     * @param level new logging level.
     */
    public static void level(Level level) {
        // A null level is rejected before anything changes, so the logger and its handlers never
        // end up disagreeing.
        Preconditions.checkNotNull(level);
        log.setLevel(level.julLevel());
        // Handlers filter by their own level as well. Without this loop, lowering the logger to
        // DEBUG would still drop messages at any handler set higher.
        for (Handler handler : log.getHandlers()) {
            handler.setLevel(level.julLevel());
        }
    }

    /**
     * Writes a new log message at the error level.
     *
     * @param message the message.
     */
    public static void error(String message) {
        Preconditions.checkNotNull(message);
        log.log(Level.ERROR.julLevel(), message);
    }

    /**
     * Writes a new log message at the error level.
     *
     * <p>The message can be parameterized as follows: {@code error("My name is {0}",
     * name)}.</p>
     *
     * @param message   the message pattern.
     * @param arguments the message parameters.
     */
    public static void error(String message, Object... arguments) {
        Preconditions.checkNotNull(message);
        Preconditions.checkNotNull(arguments);
        // Arguments fill MessageFormat placeholders such as {0}. Passing an Object[] selects the
        // array overload, so each element fills one placeholder.
        log.log(Level.ERROR.julLevel(), message, arguments);
    }

    /**
     * Logs an error message with a stack trace.
     *
     * @param message   the message.
     * @param exception a throwable associated to the log message.
     */
    public static void error(String message, Throwable exception) {
        Preconditions.checkNotNull(message);
        Preconditions.checkNotNull(exception);
        // The throwable travels with the log record, so handlers can print its stack trace.
        log.log(Level.ERROR.julLevel(), message, exception);
    }

    /**
     * Writes a new log message at the info level.
     *
     * @param message the message.
     */
    public static void info(String message) {
        Preconditions.checkNotNull(message);
        log.log(Level.INFO.julLevel(), message);
    }

    /**
     * Writes a new log message at the warning level.
     *
     * @param message the message.
     */
    public static void warn(String message) {
        Preconditions.checkNotNull(message);
        log.log(Level.WARNING.julLevel(), message);
    }

    /**
     * Writes a new log message at the warning level.
     *
     * @param message   the message.
     * @param exception the exception that caused the warning.
     */
    public static void warn(String message, Throwable exception) {
        Preconditions.checkNotNull(message);
        Preconditions.checkNotNull(exception);
        log.log(Level.WARNING.julLevel(), message, exception);
    }

    /**
     * Writes a new log message at the debug level.
     *
     * @param message the message.
     */
    public static void debug(String message) {
        Preconditions.checkNotNull(message);
        log.log(Level.DEBUG.julLevel(), message);
    }

    /**
     * Writes a new log message at the debug level.
     *
     * <p>The message can be parameterized as follows: {@code debug("My name is {0}", name);}.</p>
     *
     * @param message   the message.
     * @param arguments the message parameters.
     */
    public static void debug(String message, Object... arguments) {
        Preconditions.checkNotNull(message);
        Preconditions.checkNotNull(arguments);
        log.log(Level.DEBUG.julLevel(), message, arguments);
    }

    /**
     * Indicates whether logging of {@link Level#ERROR error messages} is enabled or not.
     *
     * @return true if error messages are logged, false otherwise.
     */
    public static boolean isErrorEnabled() {
        // Checks only the logger level. A handler set to a higher level can still discard messages
        // this reports as enabled.
        return log.isLoggable(Level.ERROR.julLevel());
    }

    /**
     * Indicates whether logging of {@link Level#WARNING warn messages} is enabled or not.
     *
     * @return true if warn messages are logged, false otherwise.
     */
    public static boolean isWarnEnabled() {
        return log.isLoggable(Level.WARNING.julLevel());
    }

    /**
     * Indicates whether logging of {@link Level#INFO info messages} is enabled or not.
     *
     * @return true if info messages are logged, false otherwise.
     */
    public static boolean isInfoEnabled() {
        return log.isLoggable(Level.INFO.julLevel());
    }

    /**
     * Indicates whether logging of {@link Level#DEBUG debug messages} is enabled or not.
     *
     * @return true if debug messages are logged, false otherwise.
     */
    public static boolean isDebugEnabled() {
        return log.isLoggable(Level.DEBUG.julLevel());
    }
}
