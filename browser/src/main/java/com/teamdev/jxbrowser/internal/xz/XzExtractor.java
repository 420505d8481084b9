package com.teamdev.jxbrowser.internal.xz;

import com.teamdev.jxbrowser.internal.ChromiumArchiveName;
import com.teamdev.jxbrowser.internal.ChromiumArchivePath;
import com.teamdev.jxbrowser.internal.FileUtil;
import com.teamdev.jxbrowser.logging.Logger;
import com.teamdev.jxbrowser.os.Environment;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.channels.Channels;
import java.nio.channels.FileChannel;
import java.nio.channels.ReadableByteChannel;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;

/**
 * The utility class for extracting XZ (7-Zip) archive with Chromium binaries.
 */
public final class XzExtractor {

    /**
     * Extracts Chromium binaries from the XZ archive to the specified {@code destDir}.
     */
    public static void extract(Path destDir, ChromiumArchiveName xzArchiveName) {
        // Fails with IllegalArgumentException before anything is written when destDir exists as a
        // regular file.
        canCreateDir(destDir);
        FileUtil.createDirs(destDir);
        String xzUtilName = XzUtilName.get();
        // The archive and the utility are both copied into destDir itself, replacing any files
        // already there under those names.
        Path xzArchiveFile = destDir.resolve(xzArchiveName.value());
        Path xzUtilFile = destDir.resolve(xzUtilName);
        try {
            extractResourceToFile(xzArchiveName.value(), xzArchiveFile);
            extractResourceToFile(xzUtilName, xzUtilFile);
            // The copied utility must be made runnable before XZ launches it. Windows skips this
            // step.
            if (!Environment.isWindows()) {
                FileUtil.restorePermissionsForFile(xzUtilFile);
            }
            XZ.decompress(xzUtilFile.toAbsolutePath().toString(),
                          xzArchiveFile.toAbsolutePath().toString(),
                          destDir.toAbsolutePath().toString());
        } catch (IOException | InterruptedException e) {
            // Both I/O failures and interruption reach the caller as ArchiveExtractionException.
            throw new ArchiveExtractionException(e);
        } finally {
            // The copied archive and utility are removed whether decompression succeeds or fails.
            // Only the extracted output stays in destDir.
            FileUtil.deleteFile(xzArchiveFile);
            FileUtil.deleteFile(xzUtilFile);
        }
    }

    /**
     * Checks that directory can be created in the provided {@code directoryPath}.
     * <p>
     * Directory creation can fail if it already exists but it is not directory.
     *
     * @param directoryPath path for checking
     */
    private static void canCreateDir(Path directoryPath) {
        if (Files.exists(directoryPath) && !Files.isDirectory(directoryPath)) {
            throw new IllegalArgumentException(
                    "Cannot create directory to extract Chromium." +
                            " File with the same name already exists: " +
                            directoryPath.toAbsolutePath());
        }
    }

    /**
     * Finds the resource in JARs and copies it to the given file.
     *
     * @param resourceFileName the name of the resource
     * @param destinationPath  path were file should be created
     * @throws IOException if the resource could not be copied
     */
    private static void extractResourceToFile(String resourceFileName,
                                              Path destinationPath) throws IOException {
        // createFile fails if the file already exists, so any leftover from an earlier run is
        // deleted first.
        if (Files.exists(destinationPath)) {
            FileUtil.deleteFile(destinationPath);
        }
        Files.createFile(destinationPath);

        // The lookup runs after the empty file is created. If it throws, the caller's finally
        // block still deletes that file.
        URL resourceUrl = findResourceURL(resourceFileName);
        try (InputStream input = resourceUrl.openStream();
             FileChannel out = FileChannel.open(destinationPath, StandardOpenOption.WRITE)
        ) {
            extract(input, out);
        }
    }

    /**
     * Copies the content of the resource stream to the given file channel.
     *
     * @param input  resource to copy
     * @param output file to copy resource to
     * @throws IOException if the resource could not be copied
     */
    private static void extract(InputStream input, FileChannel output) throws IOException {
        ReadableByteChannel inChannel = Channels.newChannel(input);
        long position = 0;
        long transferred;
        while ((transferred = output.transferFrom(inChannel, position, Long.MAX_VALUE)) > 0) {
            position += transferred;
        }
    }

    private static URL findResourceURL(String resourceFileName) {
        // The path built by ChromiumArchivePath is tried first, and the holder class is consulted
        // only if that path yields nothing.
        URL resourcePath = XzExtractor.class.getResource(ChromiumArchivePath.of(resourceFileName));
        if (resourcePath == null) {
            // Fall back to the platform-specific resource holder class.
            String className = "com.teamdev.jxbrowser.internal.res.IDEAJARAnalyzerFix" + platformName();
            // The holder class name is the fixed prefix plus platformName(), for example ending in
            // "Win64" on 64-bit Windows. getResource resolves the bare name relative to that
            // class.
            try {
                Class<?> cls = Class.forName(className);
                resourcePath = cls.getResource(resourceFileName);
            } catch (ClassNotFoundException e) {
                // A missing holder class is only logged, and the method then ends in the
                // IllegalArgumentException below.
                Logger.error("The " + resourceFileName + " resource cannot be found in JARs", e);
            }
        }

        if (resourcePath != null) {
            Logger.debug("The '" + resourceFileName + "' JAR resource URL is " + resourcePath);
            return resourcePath;
        }
        throw new IllegalArgumentException(
                "Cannot find the " + resourceFileName + " resource in JARs");
    }

    /**
     * Windows reporting neither 32 nor 64 bit falls through to the later checks. Linux is accepted
     * only as 64-bit, and anything else throws IllegalStateException.
     */
    private static String platformName() {
        if (Environment.isWindows()) {
            if (Environment.is32Bit()) {
                return "Win32";
            } else if (Environment.is64Bit()) {
                return "Win64";
            }
        }
        if (Environment.isMac()) {
            return "Mac";
        }
        if (Environment.isLinux() && Environment.is64Bit()) {
            return "Linux64";
        }
        throw new IllegalStateException("Unsupported operating system");
    }
}
