package com.teamdev.jxbrowser.net;

import static com.teamdev.jxbrowser.internal.util.Preconditions.checkNotNull;
import static com.teamdev.jxbrowser.internal.util.Preconditions.checkNotNullEmptyOrBlank;


/**
 * A header of an HTTP request or response.
 */
public interface HttpHeader {

    static HttpHeader of(String name, String value) {
        checkNotNullEmptyOrBlank(name);
        checkNotNull(value);
        return com.teamdev.jxbrowser.net.internal.rpc.HttpHeader.newBuilder()
                .setName(name)
                .setValue(value)
                .build();
    }

    default String name() {
        return cast().getName();
    }

    default String value() {
        return cast().getValue();
    }

    private com.teamdev.jxbrowser.net.internal.rpc.HttpHeader cast() {
        return (com.teamdev.jxbrowser.net.internal.rpc.HttpHeader) this;
    }
}
