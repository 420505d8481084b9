package com.teamdev.jxbrowser.internal.xz;

import java.io.IOException;

/**
 * Unpacks an archive with the archive utility unpacked beside it.
 */
final class XZ {

    static void decompress(String utilPath, String archivePath, String destDir)
            throws IOException, InterruptedException {
        Process process = new ProcessBuilder(utilPath, "x", "-y", "-o" + destDir, archivePath)
                .redirectErrorStream(true)
                .redirectOutput(ProcessBuilder.Redirect.DISCARD)
                .start();
        int exitCode = process.waitFor();
        if (exitCode != 0) {
            throw new IOException("The archive utility ended with exit code " + exitCode);
        }
    }

    private XZ() {
    }
}
