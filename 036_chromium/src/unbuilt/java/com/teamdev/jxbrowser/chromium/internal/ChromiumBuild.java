/*
 * Holds the fixed five-part version of the bundled Chromium build and joins the parts into one
 * dotted string.
 */
package com.teamdev.jxbrowser.chromium.internal;

public final class ChromiumBuild {
    private static final int MAJOR_VERSION = 25;
    private static final int MINOR_VERSION = 0;
    private static final int BUILD_NUMBER = 1364;
    private static final int PATCH_NUMBER = 68;
    private static final int REVISION_NUMBER = 30;

    /**
     * Appends the five parts from major to revision with a dot between each, so the current
     * constants give "25.0.1364.68.30".
     */
    public static String getStringRepresentation() {
        StringBuilder sb = new StringBuilder();
        sb.append(MAJOR_VERSION);
        sb.append('.');
        sb.append(MINOR_VERSION);
        sb.append('.');
        sb.append(BUILD_NUMBER);
        sb.append('.');
        sb.append(PATCH_NUMBER);
        sb.append('.');
        sb.append(REVISION_NUMBER);
        return sb.toString();
    }

}
