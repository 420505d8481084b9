/*
 * ResourceExtractor for Linux only: the resource bytes are read in Java and written by the native
 * writeToFile of SharedMemoryLibrary. getInstance loads that native library on first use. A false
 * native result becomes an IOException.
 */
package com.teamdev.jxbrowser.chromium.internal;

import java.io.File;
import java.io.IOException;

public final class JniResourceExtractor implements ResourceExtractor {
    /** {@inheritDoc} */
    @Override
    public void extract(String resource, File file) throws IOException {
        // Checked before any directory is created, so on other systems the call fails without side
        // effects.
        if (!Environment.isLinux()) {
            throw new IllegalStateException(
                    "This extraction algorithm does not support the current OS.");
        }

        File parentFile = file.getParentFile();
        if (parentFile == null) {
            throw new IllegalArgumentException(
                    "The destination file does not " + "contain a valid path: " + file);
        }
        // mkdir, not mkdirs: only the immediate parent is created, so a destination whose
        // grandparent is also missing fails here.
        if (!parentFile.exists() && !parentFile.mkdir()) {
            throw new IllegalStateException("The parent directory for the file " + "does not exist "
                    + "and cannot " + "be created: " + file);
        }

        byte[] resources = ResourceLocator.getResource(resource);
        boolean success =
                SharedMemoryLibrary.getInstance().writeToFile(resources, file.getAbsolutePath());
        if (!success) {
            throw new IOException("Failed to extract the resource: " + resource);
        }
    }
}
