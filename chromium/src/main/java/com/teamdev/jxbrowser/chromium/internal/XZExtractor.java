/*
 * Unpacks a compressed archive into a destination directory. The shared library, the archive and
 * an XZ executable are written from JAR resources, the executable is made runnable, and the XZ
 * class decompresses the archive with it. Afterwards the archive and executable are deleted, while
 * the library file stays. On Linux only the executable may be written through the native JNI
 * extractor.
 */
package com.teamdev.jxbrowser.chromium.internal;

import com.teamdev.jxbrowser.chromium.LoggerProvider;
import com.teamdev.jxbrowser.chromium.internal.xz.XZ;

import java.io.File;
import java.io.IOException;
import java.util.logging.Logger;

/**
 * Extracts the Chromium archive.
 */
public class XZExtractor {

    private static final Logger LOG = LoggerProvider.getBrowserLogger();
    /**
     * When this system property is true, Linux keeps the Java extractor for the executable instead
     * of the native writer.
     */
    private static final String IGNORE_DIR_PERMISSIONS_PROPERTY =
            "jxbrowser.disable.fork.extraction";

    public static void extract(File destDir, ChromiumArchive chromiumArchive) {
        String archiveFileName = chromiumArchive.getArchiveName();
        // An existing regular file at destDir is rejected here, since createDirs alone would
        // accept it.
        if (destDir.exists()) {
            if (!destDir.isDirectory()) {
                throw new IllegalArgumentException(
                        "Cannot create directory to extract Chromium. " +
                                "File with the same name already exists: " + destDir.getAbsolutePath());
            }
        }
        FileUtil.createDirs(destDir);
        String xzExecutableName = XZUtilName.get();
        // The leading slash makes the name an absolute classpath resource path. new File(destDir,
        // "/name") still resolves inside destDir.
        String sharedLibraryName = "/" + SharedMemoryLibrary.getName();
        File xzArchive = new File(destDir, archiveFileName);
        File xzExecutable = new File(destDir, xzExecutableName);
        File sharedLibrary = new File(destDir, sharedLibraryName);

        try {
            ResourceExtractor resourceExtractor;

            resourceExtractor = new JavaResourceExtractor();
            // The library and the archive always go through the Java extractor.
            resourceExtractor.extract(sharedLibraryName, sharedLibrary);
            resourceExtractor.extract(archiveFileName, xzArchive);
            if (Environment.isLinux()) {
                boolean shouldFork = !Boolean.getBoolean(IGNORE_DIR_PERMISSIONS_PROPERTY);
                if (shouldFork) {
                    // JniResourceExtractor writes through SharedMemoryLibrary, so this step loads
                    // the native library if it is not loaded yet.
                    resourceExtractor = new JniResourceExtractor();
                }
            }
            resourceExtractor.extract(xzExecutableName, xzExecutable);
            // Outside Windows the executable needs execute permission before decompress can run
            // it.
            if (!Environment.isWindows()) {
                FileUtil.restorePermissionsForFile(xzExecutable);
            }
            XZ.decompress(xzExecutable, xzArchive, destDir);
        } catch (IOException e) {
            throw new RuntimeException(e);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        } finally {
            // Cleanup runs on both success and failure. deleteFile skips missing files, but a
            // failed delete throws from finally and replaces any exception already in flight.
            FileUtil.deleteFile(xzArchive);
            FileUtil.deleteFile(xzExecutable);
        }
    }
}
