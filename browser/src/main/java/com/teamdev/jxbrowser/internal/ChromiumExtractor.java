/*
 * Finds the first Chromium archive for this platform among the class path resources and extracts
 * it into the given directory. Candidates come from ChromiumArchiveName.list in order, each at the
 * version-prefixed path from ChromiumArchivePath; if none is found, a ChromiumExtractorException
 * is thrown.
 */
package com.teamdev.jxbrowser.internal;

import com.teamdev.jxbrowser.internal.xz.XzExtractor;
import com.teamdev.jxbrowser.logging.Logger;

import java.io.FileNotFoundException;
import java.net.URL;
import java.nio.file.Path;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Utility class to extract Chromium binaries from jars to specified directory.
 */
public final class ChromiumExtractor {

    /**
     * Extract Chromium binaries into given {@link Path}.
     *
     * @param chromiumDir the directory into which extract Chromium.
     */
    public static void extract(Path chromiumDir) {
        Logger.debug("Finding Chromium binaries in JARs...");
        List<ChromiumArchiveName> names = ChromiumArchiveName.list();
        for (ChromiumArchiveName name : names) {
            Logger.debug("Finding " + name + "...");
            // The path begins with "/", so it resolves from the class path root, for example "/" +
            // version + "/chromium-mac.7z".
            URL url = XzExtractor.class.getResource(ChromiumArchivePath.of(name));
            if (url != null) {
                AccessController.doPrivileged((PrivilegedAction<Void>) () -> {
                    Logger.debug("Extracting archive...");
                    long startTime = System.currentTimeMillis();
                    XzExtractor.extract(chromiumDir, name);
                    long endTime = System.currentTimeMillis();
                    long extractionTime = endTime - startTime;
                    Logger.debug("Extracting archive... [OK] " + extractionTime + "ms");
                    return null;
                });
                // Stops after the first archive found, so on 64-bit Windows WIN_32 is never tried
                // once WIN_64 exists.
                return;
            }
            Logger.debug("Finding " + name + "... [FAIL]");
        }
        // Also reached when the list is empty; the cause names every archive tried, joined by
        // commas.
        throw new ChromiumExtractorException(
                "Failed to extract Chromium binaries into " + chromiumDir.toAbsolutePath(),
                new FileNotFoundException(names.stream()
                                               .map(ChromiumArchiveName::value)
                                               .collect(Collectors.joining(", "))));
    }

    private ChromiumExtractor() {
    }
}
