/*
 * Keeps the message of the newest console script event whose type is ERROR or EXCEPTION, leaving
 * warnings, strict reports and non-script messages out. hasError and getErrorMessage then read
 * that stored value.
 */
package com.teamdev.jxbrowser.gecko.script;

import com.teamdev.jxbrowser.console.ConsoleListener;
import com.teamdev.jxbrowser.console.MessageEvent;
import com.teamdev.jxbrowser.console.ScriptErrorEvent;
import com.teamdev.jxbrowser.console.ScriptErrorType;

/**
 * Console listener that records the message of the last script error or exception.
 */
class ScriptErrorRecorder implements ConsoleListener {
    /**
     * Null until the first matching event arrives, and each later one overwrites it.
     */
    private String errorMessage;

    public void actionPerformed(MessageEvent event) {
        if (event instanceof ScriptErrorEvent) {
            ScriptErrorEvent scriptError = (ScriptErrorEvent) event;
            ScriptErrorType scriptErrorType = scriptError.getType();
            if (scriptErrorType == ScriptErrorType.ERROR ||
                    scriptErrorType == ScriptErrorType.EXCEPTION) {
                String message = event.getMessage();
                // A null or empty message becomes a fixed text, so hasError still turns true for a
                // recorded error.
                if (message == null || message.length() <= 0) {
                    message = "JavaScript error";
                }
                errorMessage = message;
            }
        }
    }

    public boolean hasError() {
        return errorMessage != null && errorMessage.length() > 0;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
