package com.teamdev.jxbrowser.net;

import static com.teamdev.jxbrowser.internal.util.Preconditions.checkNotNullEmptyOrBlank;


/**
 * The MIME type of a resource.
 */
public interface MimeType {

    static MimeType of(String value) {
        checkNotNullEmptyOrBlank(value);
        return com.teamdev.jxbrowser.net.internal.rpc.MimeType.newBuilder().setValue(value).build();
    }

    default String value() {
        return ((com.teamdev.jxbrowser.net.internal.rpc.MimeType) this).getValue();
    }
}
