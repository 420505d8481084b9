package com.teamdev.jxbrowser.internal;

import com.teamdev.jxbrowser.VersionInfo;

/**
 * Provides the path to the Chromium archive files.
 */
public final class ChromiumArchivePath {

    private static final String PRODUCT_VERSION = VersionInfo.version();

    /**
     * Returns absolute path to the Chromium archive.
     *
     * @param chromiumArchiveName the name of the archive entry.
     */
    static String of(ChromiumArchiveName chromiumArchiveName) {
        return of(chromiumArchiveName.value());
    }

    /**
     * Returns absolute path to the Chromium archive.
     *
     * @param chromiumArchiveEntryName the name of the archive entry.
     */
    public static String of(String chromiumArchiveEntryName) {
        // Builds a classpath resource path under a directory named after the product version, for
        // example "/<version>/chromium-mac.7z".
        return "/" + PRODUCT_VERSION + "/" + chromiumArchiveEntryName;
    }

    private ChromiumArchivePath() {
    }
}
