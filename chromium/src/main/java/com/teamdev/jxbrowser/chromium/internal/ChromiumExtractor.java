/*
 * Picks a platform-specific extractor and uses it to unpack the packaged Chromium binaries into a
 * directory and to tell whether that directory still lacks any of them. create() chooses a
 * subclass from the Environment checks, and each subclass supplies an archive name and the
 * top-level files or folders expected in the binaries directory. extract() runs ExtractionAction
 * with this extractor under AccessController.doPrivileged. The Mac and Linux extractors also
 * implement PermissionRestorer to mark their executables as executable.
 */
package com.teamdev.jxbrowser.chromium.internal;

import com.teamdev.jxbrowser.chromium.LoggerProvider;

import java.io.File;
import java.security.AccessController;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Logger;

/**
 * Provides services for accessing Chromium's binary files that are packaged with the library.
 * <p/>
 * The extractor provides methods for extracting packaged binary files into local file system.
 * It can be used to determine if binary files need to be re-extracted.
 */

public abstract class ChromiumExtractor {
    static final Logger logger = LoggerProvider.getBrowserLogger();

    /**
     * Checks run in order Windows, Mac, then Linux split by 32-bit or 64-bit; any other case,
     * including Linux reporting neither width, throws IllegalStateException.
     */
    public static ChromiumExtractor create() {
        if (Environment.isWindows()) {
            return new WindowsExtractor();
        } else if (Environment.isMac()) {
            return new MacExtractor();
        } else if (Environment.isLinux() && Environment.is32Bit()) {
            return new Linux32Extractor();
        } else if (Environment.isLinux() && Environment.is64Bit()) {
            return new Linux64Extractor();
        } else {
            throw new IllegalStateException("Unsupported operating system.");
        }
    }

    public void extract(final String binariesPath) {
        final File chromiumDir = new File(binariesPath);
        try {
            // Any exception raised is rethrown as ChromiumExtractorException with it as cause and
            // with the absolute target directory in the message.
            AccessController.doPrivileged(new ExtractionAction(this, chromiumDir));
        } catch (Exception e) {
            throw new ChromiumExtractorException("Failed to extract chromium binaries into " + chromiumDir.getAbsoluteFile(), e);
        }
    }

    public boolean shouldExtract(String binariesPath) {
        // The result is the negation of FileUtil.allFilesExist over the names from
        // getChromiumFiles(), so one missing name is enough to ask for extraction again.
        boolean allFilesExist = FileUtil.allFilesExist(new File(binariesPath), Arrays.asList(getChromiumFiles()));
        return !allFilesExist;
    }

    /**
     * Names relative to the binaries directory that shouldExtract() checks; entries may be folders
     * such as locales.
     */
    protected abstract String[] getChromiumFiles();

    /**
     * Archive name; each shown subclass returns a name starting with a slash.
     */
    protected abstract String getArchiveName();

    /**
     * Implemented by the Mac and Linux extractors but not by the Windows one; restorePermissions
     * throws RuntimeException when a file cannot be made executable.
     */
    static interface PermissionRestorer {
        void restorePermissions(File chromiumDir);
    }

    static final class WindowsExtractor extends ChromiumExtractor {
        @Override
        protected String getArchiveName() {
            return "/chromium-windows.zip";
        }

        @Override
        protected String[] getChromiumFiles() {
            List<String> fileList = new ArrayList<String>();
            fileList.add("locales");  // folder
            fileList.add("ffmpegsumo.dll");
            fileList.add("jxbrowser-chromium.exe");
            fileList.add("jxbrowser-chromium-lib.dll");
            // Both the 32-bit and the 64-bit common DLLs must be present for shouldExtract() to
            // report nothing missing.
            fileList.add("jxbrowser-common32.dll");
            fileList.add("jxbrowser-common64.dll");
            fileList.add("libEGL.dll");
            fileList.add("libGLESv2.dll");
            fileList.add("d3dcompiler_47.dll");
            fileList.add("resources.pak");
            fileList.add("chrome_100_percent.pak");
            fileList.add("chrome_200_percent.pak");
            fileList.add("devtools_resources.pak");
            fileList.add("webui_resources.pak");
            fileList.add("snapshot_blob.bin");
            fileList.add("natives_blob.bin");
            return fileList.toArray(new String[fileList.size()]);
        }
    }

    static final class MacExtractor extends ChromiumExtractor implements PermissionRestorer {
        @Override
        protected String getArchiveName() {
            return "/chromium-mac.zip";
        }

        @Override
        protected String[] getChromiumFiles() {
            List<String> fileList = new ArrayList<String>();
            // The app bundle counts as one entry; the files inside it are not checked.
            fileList.add("jxbrowser.app");
            fileList.add("libjxbrowser-common32.dylib");
            fileList.add("libjxbrowser-common64.dylib");
            return fileList.toArray(new String[fileList.size()]);
        }

        @Override
        public void restorePermissions(File chromiumDir) {
            // setExecutable(true, false) sets the execute bit for every user, not only the owner.
            // The main executable comes first, then three helper executables in the bundle's
            // Frameworks folder; the first failure throws and leaves the rest unchanged.
            File mainExecutable = new File(chromiumDir, "jxbrowser.app/Contents/MacOS/jxbrowser");

            logger.info("Restore permissions for file: " + mainExecutable.getAbsolutePath());
            boolean success = mainExecutable.setExecutable(true, false);
            if (!success) {
                throw new RuntimeException("Failed to update permissions for file: " +
                        mainExecutable.getAbsolutePath());
            }

            File helperExecutable = new File(chromiumDir, "jxbrowser.app/Contents/Frameworks" +
                    "/jxbrowser-helper.app/Contents/MacOS/jxbrowser-helper");

            logger.info("Restore permissions for file: " + helperExecutable.getAbsolutePath());
            success = helperExecutable.setExecutable(true, false);
            if (!success) {
                throw new RuntimeException("Failed to update permissions for file: " +
                        helperExecutable.getAbsolutePath());
            }

            File helperExecutableNP = new File(chromiumDir, "jxbrowser.app/Contents/Frameworks" +
                    "/jxbrowser-helper NP.app/Contents/MacOS/jxbrowser-helper NP");

            logger.info("Restore permissions for file: " + helperExecutableNP.getAbsolutePath());
            success = helperExecutableNP.setExecutable(true, false);
            if (!success) {
                throw new RuntimeException("Failed to update permissions for file: " +
                        helperExecutableNP.getAbsolutePath());
            }

            File helperExecutableEH = new File(chromiumDir, "jxbrowser.app/Contents/Frameworks" +
                    "/jxbrowser-helper EH.app/Contents/MacOS/jxbrowser-helper EH");

            logger.info("Restore permissions for file: " + helperExecutableEH.getAbsolutePath());
            success = helperExecutableEH.setExecutable(true, false);
            if (!success) {
                throw new RuntimeException("Failed to update permissions for file: " +
                        helperExecutableEH.getAbsolutePath());
            }
        }
    }

    /**
     * Holds the file list and permission step shared by both Linux widths; subclasses differ only
     * in archive name.
     */
    abstract static class LinuxExtractor extends ChromiumExtractor implements PermissionRestorer {
        @Override
        protected String[] getChromiumFiles() {
            List<String> fileList = new ArrayList<String>();
            fileList.add("locales");
            fileList.add("jxbrowser-chromium");
            fileList.add("libjxbrowser-chromium-lib.so");
            fileList.add("libjxbrowser-common.so");
            fileList.add("icudtl.dat");
            fileList.add("libffmpegsumo.so");
            fileList.add("resources.pak");
            fileList.add("chrome_100_percent.pak");
            fileList.add("devtools_resources.pak");
            fileList.add("webui_resources.pak");
            fileList.add("snapshot_blob.bin");
            fileList.add("natives_blob.bin");
            return fileList.toArray(new String[fileList.size()]);
        }

        @Override
        public void restorePermissions(File chromiumDir) {
            // Only the jxbrowser-chromium executable gets the execute bit; the shared libraries in
            // the list are left as they are.
            File executable = new File(chromiumDir, "jxbrowser-chromium");
            logger.info("Restore permissions for file: " + executable.getAbsolutePath());
            boolean success = executable.setExecutable(true, false);
            if (!success) {
                throw new RuntimeException("Failed to update permissions for file: " +
                        executable.getAbsolutePath());
            }
        }
    }

    static final class Linux64Extractor extends LinuxExtractor {
        @Override
        protected String getArchiveName() {
            return "/chromium-linux64.zip";
        }
    }

    static final class Linux32Extractor extends LinuxExtractor {
        @Override
        protected String getArchiveName() {
            return "/chromium-linux32.zip";
        }
    }
}
