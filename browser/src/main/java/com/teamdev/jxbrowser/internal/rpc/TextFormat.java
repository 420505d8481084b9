package com.teamdev.jxbrowser.internal.rpc;

import com.teamdev.jxbrowser.deps.com.google.protobuf.MessageOrBuilder;

/**
 * Prints messages for the log of the library.
 */
public final class TextFormat {

    private TextFormat() {
    }

    /**
     * The message on one line, for the log.
     */
    public static String shortDebugString(MessageOrBuilder message) {
        return com.teamdev.jxbrowser.deps.com.google.protobuf.TextFormat.shortDebugString(message);
    }
}
