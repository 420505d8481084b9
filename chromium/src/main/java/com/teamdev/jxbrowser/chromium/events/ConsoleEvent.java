package com.teamdev.jxbrowser.chromium.events;

import com.teamdev.jxbrowser.chromium.Browser;

/**
 * This event contains information about the JavaScript console message.
 *
 * @see ConsoleListener
 */
public class ConsoleEvent extends BrowserEvent {

    /**
     * An enumeration of JavaScript console message levels.
     */
    public static enum Level {

        /** Indicates the debug message level. */
        DEBUG(0),

        /** Indicates the warning message level. */
        WARNING(1),

        /** Indicates the error  message level. */
        ERROR(2);

        /**
         * Code that valueOf(int) matches against. Each constant has a distinct code, so a lookup
         * finds at most one level.
         */
        private final int code;

        /**
         * Creates the level with the given code.
         *
         * @param code the value of the message level
         */
        Level(int code) {
            this.code = code;
        }

        /**
         * Returns the level value by the given code.
         *
         * @param code the code of the message level
         * @return the level value by the given code
         */
        public static Level valueOf(int code) {
            // This overloads the built-in valueOf(String), which looks up by name instead. It
            // scans all constants, so code 1 gives WARNING.
            for (Level level : values()) {
                if (level.code == code) {
                    return level;
                }
            }
            // A code outside 0 to 2, such as 3 or -1, is rejected rather than mapped to a default
            // level.
            throw new IllegalArgumentException("Unsupported value: " + code);
        }
    }

    /**
     * All fields are final and set only in the constructor, so the values read by the getters
     * never change after the event is created.
     */
    private final Level level;
    private final int lineNumber;
    private final String message;
    private final String source;

    /**
     * Creates a new console event.
     *
     * @param browser    the web browser instance
     * @param level      the message level
     * @param lineNumber the line number
     * @param message    the message
     * @param source     the source
     */
    public ConsoleEvent(Browser browser, Level level, int lineNumber, String message,
                        String source) {
        super(browser);
        this.level = level;
        this.lineNumber = lineNumber;
        this.message = message;
        this.source = source;
    }

    /**
     * Returns the message level.
     *
     * @return the message level
     */
    public Level getLevel() {
        return level;
    }

    /**
     * Returns the line number.
     *
     * @return the line number where the message is logged
     */
    public int getLineNumber() {
        return lineNumber;
    }

    /**
     * Returns the JavaScript console message.
     *
     * @return the JavaScript console message
     */
    public String getMessage() {
        return message;
    }

    /**
     * Returns the source.
     *
     * @return the source, for example,
     *         file:///full/path/to/jxbrowser-sample.html
     */
    public String getSource() {
        return source;
    }

    @Override
    public String toString() {
        return "ConsoleEvent{" +
               "lineNumber=" + lineNumber +
               ", message='" + message + '\'' +
               ", source='" + source + '\'' +
               '}';
    }
}
