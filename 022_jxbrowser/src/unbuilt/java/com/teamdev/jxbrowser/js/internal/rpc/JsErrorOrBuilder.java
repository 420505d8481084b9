/*
 * Read-only view of an error message with a single string field, message, shared by the built
 * message and its builder; getMessageBytes returns that same text as UTF-8 bytes.
 */
package com.teamdev.jxbrowser.js.internal.rpc;

import com.teamdev.jxbrowser.deps.com.google.protobuf.ByteString;
import com.teamdev.jxbrowser.deps.com.google.protobuf.MessageOrBuilder;

@SuppressWarnings("ALL") public interface JsErrorOrBuilder extends
        // @@protoc_insertion_point(interface_extends:teamdev.browsercore.js.JsError)
        MessageOrBuilder {

    /**
     * <code>string message = 1;</code>
     */
    String getMessage();
    /**
     * <code>string message = 1;</code>
     */
    ByteString
    getMessageBytes();
}
