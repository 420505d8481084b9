/*
 * Unpacks a zip archive bundled as a class path resource into a directory. extract checks the
 * destination and copies the archive bytes to a file inside it. It then opens that copy with
 * ZipFile and writes each entry under the destination. The copy is deleted in a finally block
 * whether or not extraction succeeds, and IO and zip failures reach the caller as
 * RuntimeException.
 */
package com.teamdev.jxbrowser.chromium.internal;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.Channels;
import java.nio.channels.FileChannel;
import java.nio.channels.ReadableByteChannel;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

public class ZIPExtractor {
    public void extract(File destination, String zipArchiveResourceName) {
        if (destination.exists() && !destination.isDirectory()) {
            throw new IllegalArgumentException("Cannot create directory to extract Chromium. "
                    + "File with the same name already exists: " + destination
                    .getAbsolutePath());
        }

        // This first stream only proves the resource exists; it is closed right after, and a fresh
        // stream is opened for the copy.
        InputStream inputStream = ZIPExtractor.class.getResourceAsStream(zipArchiveResourceName);
        if (inputStream == null) {
            throw new IllegalArgumentException("Cannot find " + zipArchiveResourceName + " file in jar files.");
        }

        FileUtil.createDirs(destination);
        final File jarCopyFile = new File(destination, zipArchiveResourceName);

        // The archive is copied out of the jar first, unpacked, and the copy is removed afterwards.
        try {
            inputStream.close();
            // If a file with this name already exists, extraction stops here, and the finally
            // block below still deletes that file.
            if (!jarCopyFile.createNewFile()) {
                throw new RuntimeException("Cannot create file: " + jarCopyFile.getAbsolutePath());
            }
            FileChannel channel = new FileOutputStream(jarCopyFile).getChannel();
            InputStream archiveStream = getClass().getResourceAsStream(zipArchiveResourceName);
            try {
                copyStream(archiveStream, channel);
            } finally {
                archiveStream.close();
                channel.close();
            }

            // ZipFile opens the on-disk copy, which is complete once the channel above is closed.
            ZipFile zipFile = new ZipFile(jarCopyFile);
            try {
                extractEntries(zipFile, destination);
            } finally {
                zipFile.close();
            }
        } catch (ZipException e) {
            throw new RuntimeException(e);
        } catch (IOException e) {
            throw new RuntimeException(e);
        } finally {
            FileUtil.deleteFile(jarCopyFile);
        }
    }

    private static void extractEntries(ZipFile zipfile, File targetRootPath) throws IOException {
        Enumeration entries = zipfile.entries();
        while (entries.hasMoreElements()) {
            ZipEntry zipEntry = (ZipEntry) entries.nextElement();
            // Each entry name is resolved against the destination, and file entries need their
            // parent folders to exist already, which holds when directory entries come before
            // them.
            File entryFile = new File(targetRootPath, zipEntry.getName());
            if (zipEntry.isDirectory()) {
                FileUtil.createDirs(entryFile);
            } else {
                FileChannel fileChannel = new FileOutputStream(entryFile).getChannel();
                InputStream inputStream;
                try {
                    inputStream = zipfile.getInputStream(zipEntry);
                } catch (IOException e) {
                    fileChannel.close();
                    throw e;
                }
                try {
                    try {
                        copyStream(inputStream, fileChannel);
                    } finally {
                        inputStream.close();
                        fileChannel.close();
                    }
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }

    private static void copyStream(InputStream inputStream, FileChannel out) throws IOException {
        // Writes from position 0 of the file and copies until the stream is exhausted.
        ReadableByteChannel source = Channels.newChannel(inputStream);
        long position = 0;
        long transferred;
        // transferFrom returns 0 once the source is exhausted, which ends the loop; for example
        // chunks of 8192 and 1808 bytes move position to 8192 and then 10000 before a final 0.
        while ((transferred = out.transferFrom(source, position, Long.MAX_VALUE)) > 0) {
            position += transferred;
        }
    }
}
