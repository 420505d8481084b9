/*
 * Unpacks a platform-specific zip of Chromium binaries, bundled as a class-path resource, into a
 * directory, and checks whether that directory already holds the expected files. create() picks a
 * nested subclass from the detected operating system and bitness, and each subclass supplies two
 * things: the archive resource name and the names of the top-level entries that must exist.
 * extract() unzips inside a privileged action. For subclasses that also implement the private
 * PermissionRestorer interface, it then marks the unpacked executables as runnable.
 * shouldExtract() returns true when FileUtil.allFilesExist reports that the subclass's list is not
 * fully present.
 */
package com.teamdev.jxbrowser.chromium.internal;

import com.teamdev.jxbrowser.chromium.LoggerProvider;

import java.io.File;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

public abstract class ChromiumExtractor {

    /**
     * Package-private and static so the nested extractors log through the same logger.
     */
    static final Logger logger = LoggerProvider.getBrowserLogger();

    /**
     * Windows and Mac are checked first regardless of bitness; Linux is split by 32- or 64-bit,
     * and any other case, including Linux where neither bitness check holds, throws.
     */
    public static ChromiumExtractor create() {
        if (Environment.isWindows()) {
            return new WindowsExtractor();
        }
        if (Environment.isMac()) {
            return new MacExtractor();
        }
        if (Environment.isLinux() && Environment.is32Bit()) {
            return new Linux32Extractor();
        }
        if (Environment.isLinux() && Environment.is64Bit()) {
            return new Linux64Extractor();
        }
        throw new IllegalStateException("Unsupported operating system.");
    }

    /**
     * The unzip and the permission changes run in a privileged block, so under a security manager
     * the checks use this class's permissions. Any exception from either step, including the
     * RuntimeException thrown by restorePermissions, is rethrown as ChromiumExtractorException
     * naming the absolute destination.
     */
    public void extract(String dir) {
        final File destDir = new File(dir);
        try {
            AccessController.doPrivileged(new PrivilegedAction<Void>() {
                public Void run() {
                    // Every archive name starts with a slash, so it is appended to
                    // CHROMIUM_BINARIES_PATH as a sub-path, e.g. the Windows case ends in
                    // "/chromium-windows.zip".
                    final String resourcePath =
                            Chromium.CHROMIUM_BINARIES_PATH + getArchiveName();
                    logger.info(String.format("Extracting resource: \"%s\" into \"%s\"",
                            resourcePath, destDir.getAbsolutePath()));
                    // The resource is looked up through this class, so the archive must be
                    // reachable from its class loader.
                    ZipFileUtil.unzip(ChromiumExtractor.class, resourcePath, destDir);
                    logger.info("Chromium has been extracted");
                    // Permissions are set only after the unzip has finished, because the
                    // executables must already exist. Only the Linux and Mac extractors implement
                    // PermissionRestorer, so on Windows this step is skipped.
                    if (ChromiumExtractor.this instanceof PermissionRestorer) {
                        PermissionRestorer restorer = (PermissionRestorer) ChromiumExtractor.this;
                        restorer.restorePermissions(destDir);
                    }
                    return null;
                }
            });
        } catch (Exception e) {
            throw new ChromiumExtractorException("Failed to extract chromium binaries into " +
                                                 destDir.getAbsoluteFile(), e);
        }
    }

    /**
     * A relative dir resolves against the working directory, the same way extract() resolves it.
     */
    public boolean shouldExtract(String dir) {
        return !FileUtil.allFilesExist(new File(dir), getChromiumFiles());
    }

    protected abstract String getArchiveName();

    /**
     * Names are relative to the target directory; a directory such as locales counts as a single
     * entry.
     */
    protected abstract String[] getChromiumFiles();

    /**
     * Being private, it can only be implemented by the nested extractors, and extract() detects it
     * with instanceof.
     */
    private interface PermissionRestorer {

        void restorePermissions(File directory);
    }

    private static final class WindowsExtractor extends ChromiumExtractor {

        @Override
        protected String getArchiveName() {
            return "/chromium-windows.zip";
        }

        @Override
        protected String[] getChromiumFiles() {
            // All nine entries must exist, including both the 32-bit and the 64-bit common
            // library, or shouldExtract() returns true.
            List<String> chromiumFiles = new ArrayList<String>();
            chromiumFiles.add("locales");
            chromiumFiles.add("ffmpegsumo.dll");
            chromiumFiles.add("icudt.dll");
            chromiumFiles.add("jxbrowser-chromium.exe");
            chromiumFiles.add("jxbrowser-chromium-lib.dll");
            chromiumFiles.add("jxbrowser-common32.dll");
            chromiumFiles.add("jxbrowser-common64.dll");
            chromiumFiles.add("libEGL.dll");
            chromiumFiles.add("libGLESv2.dll");
            return chromiumFiles.toArray(new String[chromiumFiles.size()]);
        }
    }

    /**
     * Inherits the file list and the permission step from LinuxExtractor and differs only in the
     * archive name.
     */
    private static final class Linux32Extractor extends LinuxExtractor {

        @Override
        protected String getArchiveName() {
            return "/chromium-linux32.zip";
        }
    }

    private static final class Linux64Extractor extends LinuxExtractor {

        @Override
        protected String getArchiveName() {
            return "/chromium-linux64.zip";
        }
    }

    /**
     * Shared by both Linux extractors: the same five expected entries and the same single
     * executable whose permission is restored.
     */
    private static abstract class LinuxExtractor extends ChromiumExtractor
            implements PermissionRestorer {

        @Override
        protected String[] getChromiumFiles() {
            List<String> chromiumFiles = new ArrayList<String>();
            chromiumFiles.add("locales");
            chromiumFiles.add("jxbrowser-chromium");
            chromiumFiles.add("libjxbrowser-chromium-lib.so");
            chromiumFiles.add("libjxbrowser-common.so");
            chromiumFiles.add("libffmpegsumo.so");
            return chromiumFiles.toArray(new String[chromiumFiles.size()]);
        }

        /**
         * setExecutable(true) returns false when the bit cannot be set, for instance when the file
         * is absent; that becomes a RuntimeException, which extract() then wraps.
         */
        public void restorePermissions(File directory) {
            File executable = new File(directory, "jxbrowser-chromium");
            logger.info("Restore permissions for file: " + executable.getAbsolutePath());
            if (!executable.setExecutable(true)) {
                throw new RuntimeException("Failed to update permissions for file: " +
                                           executable.getAbsolutePath());
            }
        }
    }

    private static final class MacExtractor extends ChromiumExtractor
            implements PermissionRestorer {

        @Override
        protected String getArchiveName() {
            return "/chromium-mac.zip";
        }

        @Override
        protected String[] getChromiumFiles() {
            List<String> chromiumFiles = new ArrayList<String>();
            // The app bundle is checked as one entry, so files missing inside it do not trigger a
            // new extraction.
            chromiumFiles.add("jxbrowser.app");
            chromiumFiles.add("libjxbrowser-common32.dylib");
            chromiumFiles.add("libjxbrowser-common64.dylib");
            return chromiumFiles.toArray(new String[chromiumFiles.size()]);
        }

        /**
         * Two executables inside the bundle are made runnable, the main one first; if that fails,
         * the exception is thrown before the helper is touched.
         */
        public void restorePermissions(File directory) {
            {
                File mainExecutable = new File(directory,
                        "jxbrowser.app/Contents/MacOS/jxbrowser");
                logger.info("Restore permissions for file: " + mainExecutable.getAbsolutePath());
                if (!mainExecutable.setExecutable(true)) {
                    throw new RuntimeException("Failed to update permissions for file: " +
                                               mainExecutable.getAbsolutePath());
                }
            }
            {
                File helperExecutable = new File(directory,
                        "jxbrowser.app/Contents/Frameworks/jxbrowser-helper.app/" +
                        "Contents/MacOS/jxbrowser-helper");
                logger.info("Restore permissions for file: " + helperExecutable.getAbsolutePath());
                if (!helperExecutable.setExecutable(true)) {
                    throw new RuntimeException("Failed to update permissions for file: " +
                                               helperExecutable.getAbsolutePath());
                }
            }
        }
    }
}
