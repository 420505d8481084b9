/*
 * Writes a resource, fetched as a byte array from ResourceLocator, into a file and replaces any
 * existing file. XZExtractor uses it for every resource unless it switches to the native writer
 * for the executable on Linux.
 */
package com.teamdev.jxbrowser.chromium.internal;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.Channels;
import java.nio.channels.FileChannel;

/**
 * Extracts resources from JAR files.
 */

public final class JavaResourceExtractor implements ResourceExtractor {

    /**
     * Retrieves the given {@code resource} into the {@code file}.
     */
    @Override
    public void extract(String resource, File file) throws IOException {
        // Deleting first lets createNewFile below succeed when the target already exists, for
        // example from an earlier run.
        if (file.exists()) {
            FileUtil.deleteFile(file);
        }
        if (!file.createNewFile()) {
            throw new IOException("Cannot create file: " + file.getAbsolutePath());
        }
        InputStream in = new ByteArrayInputStream(ResourceLocator.getResource(resource));
        FileChannel out = new FileOutputStream(file).getChannel();
        try {
            // The whole resource is already in memory, so available() on the ByteArrayInputStream
            // equals its full length.
            out.transferFrom(Channels.newChannel(in), 0, in.available());
        } finally {
            in.close();
            out.close();
        }
    }
}
