package com.teamdev.jxbrowser.printing;

/**
 * Exception that is thrown when the printing subsystem can't be initialized by any reason.
 */
public class PrintEngineInitException extends RuntimeException {
    /**
     * Constructs an instance of <code>PrintEngineInitException</code> with the specified detail
     * message.
     *
     * @param msg the detail message.
     */
    public PrintEngineInitException(String msg) {
        // This is an unchecked exception, so callers need not declare or catch it.
        super(msg);
    }

    /**
     * Constructs an instance of <code>PrintEngineInitException</code>.
     */
    public PrintEngineInitException() {
    }

    /**
     * Constructs an instance of <code>PrintEngineInitException</code> with the specified detail
     * message and cause.
     *
     * @param message the detail message.
     * @param cause the cause of exception.
     */
    public PrintEngineInitException(String message, Throwable cause) {
        // The cause is kept and returned by getCause.
        super(message, cause);
    }

    /**
     * Constructs an instance of <code>PrintEngineInitException</code> with the specified cause.
     *
     * @param cause the cause of exception.
     */
    public PrintEngineInitException(Throwable cause) {
        // With only a cause, the message becomes the cause's toString, or null when the cause is
        // null.
        super(cause);
    }
}
