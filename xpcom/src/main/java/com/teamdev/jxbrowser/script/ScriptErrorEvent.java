package com.teamdev.jxbrowser.script;

import java.util.EventObject;

/**
 * A script error of a page: where it happened, its message and its kind; the source is the
 * {@link ScriptErrorWatcher} that reports it.
 */
public class ScriptErrorEvent extends EventObject {

    private final String sourceURL;
    private final int line;
    private final String message;
    private final ScriptErrorType type;

    public ScriptErrorEvent(Object source, String sourceURL, int line, String message, ScriptErrorType type) {
        super(source);
        this.sourceURL = sourceURL;
        this.line = line;
        this.message = message;
        this.type = type;
    }

    public String getSourceURL() {
        return sourceURL;
    }

    public int getLine() {
        return line;
    }

    public String getMessage() {
        return message;
    }

    public ScriptErrorType getType() {
        return type;
    }
}
