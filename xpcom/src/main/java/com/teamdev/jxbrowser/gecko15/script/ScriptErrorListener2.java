/*
 * Keeps the message of the latest console report of type ERROR or EXCEPTION and ignores every
 * other type.
 */
package com.teamdev.jxbrowser.gecko15.script;

import com.teamdev.jxbrowser.gecko15.console.ConsoleListener;
import com.teamdev.jxbrowser.console.ScriptErrorEvent;
import com.teamdev.jxbrowser.console.ScriptErrorType;

class ScriptErrorListener2 implements ConsoleListener {

    private String errorMessage;

    public void actionPerformed(ScriptErrorEvent event) {
        ScriptErrorType type = event.getType();
        if (type == ScriptErrorType.ERROR || type == ScriptErrorType.EXCEPTION) {
            String message = event.getMessage();
            // A null or empty message is replaced with "JavaScript error", so hasError still
            // becomes true.
            errorMessage = message != null && message.length() > 0 ? message : "JavaScript error";
        }
    }

    public boolean hasError() {
        return errorMessage != null && errorMessage.length() > 0;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
