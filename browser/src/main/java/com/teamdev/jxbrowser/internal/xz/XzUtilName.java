package com.teamdev.jxbrowser.internal.xz;

import com.teamdev.jxbrowser.os.Environment;

/**
 * Determines the executable name for XZ utility for current environment.
 */
public final class XzUtilName {

    /**
     * Returns XZ utility executable name.
     */
    public static String get() {
        // A single executable serves both Windows bitnesses. Linux is supported only when 64-bit,
        // and any other system throws IllegalStateException.
        if (Environment.isWindows()) {
            return "7zr.exe";
        }
        if (Environment.isMac()) {
            return "7zr-mac";
        }
        if (Environment.isLinux() && Environment.is64Bit()) {
            return "7zr-linux64";
        }
        throw new IllegalStateException("Unsupported operating system");
    }

    private XzUtilName() {
    }
}
