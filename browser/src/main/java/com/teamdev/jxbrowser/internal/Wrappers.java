package com.teamdev.jxbrowser.internal;

import static com.teamdev.jxbrowser.internal.util.Preconditions.checkNotNull;

/**
 * Gets the library's own object behind a public type: the message or implementation that
 * implements it.
 */
public final class Wrappers {

    public static <T> T unwrap(Object wrapper, Class<T> type) {
        checkNotNull(wrapper);
        if (!type.isInstance(wrapper)) {
            throw new IllegalArgumentException(
                    "Not an object of the library: " + wrapper.getClass().getName());
        }
        return type.cast(wrapper);
    }

    private Wrappers() {
    }
}
