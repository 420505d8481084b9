package com.teamdev.jxbrowser.internal.rpc;

import com.teamdev.jxbrowser.deps.com.google.protobuf.Empty;

/**
 * Helpers for the protobuf messages of the library.
 */
public final class ProtobufUtil {

    private ProtobufUtil() {
    }

    /**
     * The empty message that marks the chosen branch of a response.
     */
    public static Empty empty() {
        return Empty.getDefaultInstance();
    }
}
