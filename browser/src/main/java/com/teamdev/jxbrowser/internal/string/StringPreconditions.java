package com.teamdev.jxbrowser.internal.string;

import com.teamdev.jxbrowser.internal.util.Preconditions;

/**
 * Checks of string arguments, under the name the dialogs use; the check itself is
 * {@link Preconditions#checkNotNullEmptyOrBlank(String)}.
 */
public final class StringPreconditions {

    public static String checkNotNullEmptyOrBlank(String value) {
        return Preconditions.checkNotNullEmptyOrBlank(value);
    }

    private StringPreconditions() {
    }
}
