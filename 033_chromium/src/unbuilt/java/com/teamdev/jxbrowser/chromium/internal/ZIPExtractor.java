/*
 * Looks up a named resource on the class path, copies its bytes into a file of the same name
 * inside the target directory, opens that copy as a ZIP archive and writes its entries beneath the
 * directory, then deletes the copy. extract drives these steps in order. getResourceUrl resolves
 * the resource, falling back to a per-platform helper class. extractArchive walks the entries, and
 * transfer does each byte copy through a file channel. I/O and ZIP failures reach the caller as
 * RuntimeException, and the archive copy is removed in a finally block whether extraction succeeds
 * or fails.
 */
package com.teamdev.jxbrowser.chromium.internal;

import com.teamdev.jxbrowser.chromium.LoggerProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.channels.Channels;
import java.nio.channels.FileChannel;
import java.nio.channels.ReadableByteChannel;
import java.util.Enumeration;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

/**
 * Copies a ZIP archive from the class path into a directory and extracts it there.
 */
public class ZIPExtractor {

    private static final Logger LOGGER = LoggerProvider.getBrowserLogger();

    /**
     * A dir that names an existing regular file is rejected before anything is written. The
     * resource is resolved before createDirs runs, so a missing resource fails with
     * IllegalArgumentException without creating the directory.
     */
    public void extract(File dir, String name) {
        File outputDirectory = dir;
        if (outputDirectory.exists() && !outputDirectory.isDirectory()) {
            throw new IllegalArgumentException("Cannot create directory to extract Chromium. " +
                    "File with the same name already exists: " + outputDirectory.getAbsolutePath());
        }

        String resourceName = name;
        URL url = getResourceUrl(resourceName);

        FileUtil.createDirs(dir);
        File file = new File(dir, resourceName);
        InputStream inputStream;
        try {
            // createNewFile returns false when a file of that name is already in the directory,
            // and then the method throws instead of overwriting it.
            if (file.createNewFile()) {
                FileChannel outputChannel;
                inputStream = url.openStream();
                try {
                    // If the output cannot be opened, the resource stream opened just above is
                    // closed here, because the finally block below does not yet cover it.
                    outputChannel = new FileOutputStream(file).getChannel();
                } catch (IOException e) {
                    inputStream.close();
                    throw e;
                }
                try {
                    transfer(inputStream, outputChannel);
                } finally {
                    inputStream.close();
                    outputChannel.close();
                }
                // The copy is read back as an archive only after both channels are closed, and
                // ZipFile is closed even when extraction throws.
                ZipFile zipFile = new ZipFile(file);
                try {
                    extractArchive(zipFile, dir);
                } finally {
                    zipFile.close();
                }
            } else {
                throw new RuntimeException("Cannot create file: " + file.getAbsolutePath());
            }
        } catch (ZipException e) {
            throw new RuntimeException(e);
        } catch (IOException e) {
            throw new RuntimeException(e);
        } finally {
            // This runs on every path out of the try, so the archive copy is removed after success
            // or failure, while the extracted entries stay.
            FileUtil.deleteFile(file);
        }
    }

    /**
     * Class.getResource resolves a name without a leading slash relative to the class's package. A
     * plain name is therefore looked up beside this class first, then beside the helper class
     * whose name ends with the platform name from Environment.
     */
    private static URL getResourceUrl(String resourceName) {
        URL url = ZIPExtractor.class.getResource(resourceName);
        if (url == null) {
            // Fall back to a platform-specific helper class to locate the resource
            String className =
                    "com.teamdev.jxbrowser.chromium.internal.res.IDEAJARAnalyzerFix"
                            + Environment.getPlatformName();
            try {
                Class<?> clazz = Class.forName(className);
                url = clazz.getResource(resourceName);
            } catch (ClassNotFoundException e) {
                LOGGER.log(Level.SEVERE, "The " + resourceName +
                                           " resource cannot be found in JAR files", e);
            }
        }
        // The URL is logged even when it is null, before the null check decides between returning
        // and throwing.
        LOGGER.info("The '" + resourceName + "' JAR resource URL is " + url);
        if (url != null) {
            return url;
        }
        throw new IllegalArgumentException("The " + resourceName +
                                           " resource cannot be found in JAR files");
    }

    /**
     * Entry names are joined to the target directory as they stand. Directory entries are created,
     * and file entries are copied byte for byte. A file entry's parent directory is not created
     * here, so FileOutputStream throws if the archive has not yet listed that directory.
     */
    private static void extractArchive(ZipFile zipFile, File targetDirectory) throws IOException {
        Enumeration<?> entries = zipFile.entries();
        while (entries.hasMoreElements()) {
            ZipEntry zipEntry = (ZipEntry) entries.nextElement();
            File entryDestination = new File(targetDirectory, zipEntry.getName());
            if (zipEntry.isDirectory()) {
                FileUtil.createDirs(entryDestination);
            } else {
                FileChannel outputChannel;
                InputStream inputStream;

                // Output is opened before input, so a failing getInputStream must close the output
                // channel itself before rethrowing.
                outputChannel = new FileOutputStream(entryDestination).getChannel();
                try {
                    inputStream = zipFile.getInputStream(zipEntry);
                } catch (IOException e) {
                    outputChannel.close();
                    throw e;
                }
                try {
                    transfer(inputStream, outputChannel);
                } catch (IOException e) {
                    // Copy failures are wrapped here as RuntimeException, while failures to open a
                    // stream propagate as IOException and are wrapped by extract.
                    throw new RuntimeException(e);
                } finally {
                    inputStream.close();
                    outputChannel.close();
                }
            }
        }
    }

    private static void transfer(InputStream fromInputStream, FileChannel toChannel)
            throws IOException {
        ReadableByteChannel fromChannel = Channels.newChannel(fromInputStream);
        // Writes from position 0, copying until the input stream is exhausted.
        long position = 0;
        long count;
        // transferFrom writes at the given position and returns the byte count, which advances
        // position for the next chunk. Example: chunks of 8192 and 100 bytes give positions 0,
        // 8192 and 8292, and the loop stops when a call returns 0.
        while ((count = toChannel.transferFrom(fromChannel, position, Long.MAX_VALUE)) > 0) {
            position += count;
        }
    }
}
