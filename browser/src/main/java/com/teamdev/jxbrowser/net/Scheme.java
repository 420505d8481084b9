package com.teamdev.jxbrowser.net;

import static com.teamdev.jxbrowser.internal.util.Preconditions.checkNotNullEmptyOrBlank;

import java.util.Locale;

/**
 * The scheme of a URL, such as {@code http}. The interface declares no default method: the message
 * that implements it must be able to initialise before the constants below.
 */
public interface Scheme {

    Scheme HTTP = of("http");

    Scheme HTTPS = of("https");

    static Scheme of(String name) {
        checkNotNullEmptyOrBlank(name);
        return com.teamdev.jxbrowser.net.internal.rpc.Scheme.newBuilder()
                .setName(name.toLowerCase(Locale.ROOT))
                .build();
    }
}
