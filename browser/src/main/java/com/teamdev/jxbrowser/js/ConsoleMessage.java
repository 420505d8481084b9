package com.teamdev.jxbrowser.js;

/**
 * A message that a page wrote to its console.
 */
public interface ConsoleMessage {

    default ConsoleMessageLevel level() {
        return ConsoleMessageLevel.forNumber(cast().getLevelValue());
    }

    default String message() {
        return cast().getMessage();
    }

    default int lineNumber() {
        return cast().getLineNumber();
    }

    /**
     * The URL of the script that wrote the message.
     */
    default String source() {
        return cast().getSource();
    }

    private com.teamdev.jxbrowser.js.internal.rpc.ConsoleMessage cast() {
        return (com.teamdev.jxbrowser.js.internal.rpc.ConsoleMessage) this;
    }
}
