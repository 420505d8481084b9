/*
 * Global holder for one Version; getVersion delegates to it, or returns the UNKNOWN_VERSION text
 * while instance is null.
 */
package com.dralenia.common.util;

public final class Version_ref {
    public static Version instance = null;

    private Version_ref(){}

    public static String getVersion() {
        if (instance != null) {
            return instance.getVersion();
        }
        return "UNKNOWN_VERSION";
    }
}
