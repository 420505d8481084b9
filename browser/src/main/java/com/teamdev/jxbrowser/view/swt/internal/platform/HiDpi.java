package com.teamdev.jxbrowser.view.swt.internal.platform;

import com.teamdev.jxbrowser.internal.ToolkitLibrary;
import com.teamdev.jxbrowser.os.Environment;

/**
 * Tells whether the process paints in physical pixels. Only a Windows process may be DPI unaware;
 * Linux and macOS scale themselves.
 */
public final class HiDpi {

    /**
     * The Windows process DPI awareness of a DPI unaware process.
     */
    private static final int DPI_UNAWARE = 0;

    public static boolean isPlatformDpiAware() {
        if (Environment.isWindows()) {
            return ToolkitLibrary.instance().getProcessDpiAwareness() != DPI_UNAWARE;
        }
        return true;
    }

    private HiDpi() {
    }
}
