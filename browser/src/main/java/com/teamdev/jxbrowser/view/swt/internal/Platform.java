package com.teamdev.jxbrowser.view.swt.internal;

import org.eclipse.swt.SWT;

/**
 * Facts about the SWT library the application runs with.
 */
final class Platform {

    /**
     * The first SWT version (4.6) that scales widgets to the display's DPI by itself.
     */
    private static final int IMPROVED_DPI_SUPPORT_VERSION = 4600;

    static boolean hasImprovedDpiSupport() {
        return SWT.getVersion() >= IMPROVED_DPI_SUPPORT_VERSION;
    }

    private Platform() {
    }
}
