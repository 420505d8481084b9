/*
 * Wraps java.io.File operations for creating directory trees, deleting trees recursively, checking
 * names under a parent, and making a uniquely named temp directory. Creation failures surface as
 * unchecked exceptions. Deletion failures fall back to deleteOnExit instead of throwing.
 */
package com.teamdev.jxbrowser.chromium.internal;

import java.io.File;
import java.io.IOException;

/**
 * This class contains system-independent file related methods that help do some well-known
 * file operations such as create directories, remove directories and create temp directory.
 */
public final class FileUtil {

    public static void createDirs(final File directory) {
        // exists is checked first because mkdirs returns false when the path already exists. An
        // existing regular file at the path also passes silently.
        if (directory.exists() || directory.mkdirs()) return;
        throw new RuntimeException("Failed to create directory: " + directory.getPath());
    }

    public static void createDirs(final String dirPath) {
        final File directory;
        if (!(directory = new File(dirPath)).exists() && !directory.mkdirs()) {
            throw new RuntimeException("Failed to create directory: " + directory.getPath());
        }
    }

    public static void deleteDir(final File dir) {
        // Deletion is depth-first, with children handled before the directory itself. If a child
        // can only be scheduled, the parent delete also fails and the parent is scheduled after
        // it. deleteOnExit runs in reverse registration order, so the child still goes first at
        // JVM exit.
        if (!dir.isDirectory()) {
            if (!dir.delete()) {
                dir.deleteOnExit();
            }
        } else {
            File[] files;
            // listFiles returns null on an I/O error, and then only the directory's own delete is
            // attempted.
            if ((files = dir.listFiles()) != null) {
                for (final File file : files) {
                    deleteDir(file);
                }
            }
            deleteFile(dir);
        }
    }

    public static void deleteFile(final File file) {
        if (!file.delete()) {
            file.deleteOnExit();
        }
    }

    /**
     * An empty list of names yields true.
     */
    public static boolean allFilesExist(final File parent, final String... files) {
        File f;
        for (final String file : files) {
            if (!(f = new File(parent, file)).exists()) {
                return false;
            }
        }
        return true;
    }

    public static File createTempDir(final String prefix) {
        try {
            final File tmpDir;
            // createTempFile reserves a unique name. Deleting that file and then calling mkdir at
            // the same path turns the name into an empty directory.
            if (!(tmpDir = File.createTempFile(prefix,
                    Long.toString(System.nanoTime()))).delete()) {
                throw new IllegalStateException("Failed to delete temp file: "
                        + tmpDir.getAbsolutePath());
            }
            if (!tmpDir.mkdir()) {
                throw new IllegalStateException("Failed to create temp dir: "
                        + tmpDir.getAbsolutePath());
            }
            return tmpDir;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
