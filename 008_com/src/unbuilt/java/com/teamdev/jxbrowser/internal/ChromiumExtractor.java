/*
 * Unpacks the Chromium binaries that ship on the class path into the given directory. extract goes
 * through the candidate archive names in the order ChromiumArchiveName.list returns them and asks
 * ResourceLocator whether each one is present. It passes the first one found to XzExtractor inside
 * a privileged block and returns after that single extraction.
 */
package com.teamdev.jxbrowser.internal;

import com.teamdev.jxbrowser.internal.xz.ResourceLocator;
import com.teamdev.jxbrowser.internal.xz.XzExtractor;
import com.teamdev.jxbrowser.logging.Logger;

import java.io.FileNotFoundException;
import java.net.URL;
import java.nio.file.Path;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

public final class ChromiumExtractor {

    public static void extract(Path chromiumDir) {
        Logger.debug("Finding Chromium binaries in JARs...");
        List<ChromiumArchiveName> archiveNames = ChromiumArchiveName.list();
        for (ChromiumArchiveName archiveName : archiveNames) {
            Logger.debug("Finding " + archiveName + "...");
            Optional<URL> resourceURL = ResourceLocator.findResource(archiveName.value());
            if (!resourceURL.isPresent()) {
                Logger.debug("Finding " + archiveName + "... [FAIL]");
                continue;
            }
            // Runs with this class's own permissions, so extraction can go ahead under a security
            // manager that restricts the caller. The found URL serves only as a presence check,
            // because XzExtractor is given the archive name.
            AccessController.doPrivileged((PrivilegedAction<Void>) () -> {
                Logger.debug("Extracting archive...");
                long time = System.currentTimeMillis();
                XzExtractor.extract(chromiumDir, archiveName);
                long extractionTime = System.currentTimeMillis() - time;
                Logger.debug("Extracting archive... [OK] " + extractionTime + "ms");
                return null;
            });
            return; // only the first archive found is extracted
        }
        // Reached only when no candidate was found. The cause's message lists every name that was
        // tried, joined with ", ".
        throw new ChromiumExtractorException(
                "Failed to extract Chromium binaries into " + chromiumDir.toAbsolutePath(),
                new FileNotFoundException(
                        archiveNames.stream().map(ChromiumArchiveName::value)
                                    .collect(Collectors.joining(", "))));
    }

    private ChromiumExtractor() {
    }
}
