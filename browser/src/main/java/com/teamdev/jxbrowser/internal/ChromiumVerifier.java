package com.teamdev.jxbrowser.internal;

import com.teamdev.jxbrowser.logging.Logger;

import java.nio.file.Files;
import java.nio.file.Path;

/**
 * A component that verifies an extracted Chromium.
 */
public final class ChromiumVerifier {

    private final ChromiumFiles chromiumFiles;

    ChromiumVerifier(ChromiumFiles chromiumFiles) {
        this.chromiumFiles = chromiumFiles;
    }

    /**
     * Verifies that the provided directory includes a valid Chromium.
     * <p>
     * The following characteristics are checked:
     * <ul>
     * <li>Existence of Chromium files
     * <li>Size of Chromium files
     * </ul>
     * Note that checksums of the Chromium files are not verified.
     *
     * @param chromiumDir the directory with an extracted Chromium
     */
    public boolean verify(Path chromiumDir) {
        // Stops at the first missing file or size mismatch, so later files are not logged. A
        // descriptor listing no files makes any directory pass.
        for (ChromiumFile chromiumFile : chromiumFiles.list()) {
            Path file = chromiumDir.resolve(chromiumFile.name());
            Logger.debug("Verifying " + file + "...");
            if (!Files.exists(file)) {
                Logger.debug("Verifying " + file + "... [FAIL] File does not exist");
                return false;
            }
            if (chromiumFile.length() != file.toFile().length()) {
                Logger.debug("Verifying " + file + "... [FAIL] File length mismatch");
                return false;
            }
            Logger.debug("Verifying " + file + "... [OK]");
        }
        return true;
    }
}
