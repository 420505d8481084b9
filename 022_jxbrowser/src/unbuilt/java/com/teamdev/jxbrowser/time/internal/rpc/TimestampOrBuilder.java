/*
 * Read-only view shared by the timestamp message and its builder, exposing the millisecond count.
 */
package com.teamdev.jxbrowser.time.internal.rpc;

import com.teamdev.jxbrowser.deps.com.google.protobuf.MessageOrBuilder;

public interface TimestampOrBuilder extends
    MessageOrBuilder {

    /*
     * <code>int64 milliseconds = 1;</code>
     */
    long getMilliseconds();
}
