/*
 * Static helpers for filesystem work used by the extraction and library-loading code. They create
 * and delete directories and files, copy a file through channels, list which named files are
 * missing from a directory, make a unique temp directory, check write access, read a file named by
 * a URI, and split a file name at its last dot. createDirs, deleteFiles, deleteFile, createTempDir
 * and restorePermissionsForFile report failure with unchecked exceptions. createFile,
 * canWriteToDirectory and readFile report it through their return value. Only the shared logger is
 * held as state.
 */
package com.teamdev.jxbrowser.chromium.internal;

import com.teamdev.jxbrowser.chromium.LoggerProvider;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Operations with files and directories.
 */
public final class FileUtil {
    private static final Logger LOG = LoggerProvider.getBrowserLogger();

    /**
     * Creates directories for the given path.
     *
     * @throws RuntimeException can be thrown if the path and nested directories in this path cannot
     *                          be created.
     */
    public static void createDirs(File path) {
        // An existing path passes even when it is a regular file rather than a directory, because
        // mkdirs is tried only when nothing exists at the path.
        if (!path.exists() && !path.mkdirs()) {
            throw new RuntimeException("Failed to create directory: " + path.getPath());
        }
    }

    /**
     * Creates directories for the given path.
     *
     * @throws RuntimeException can be thrown if the path and nested directories in this path cannot
     *                          be created.
     */
    public static void createDirs(String path) {
        File file = new File(path);
        if (!file.exists() && !file.mkdirs()) {
            throw new RuntimeException("Failed to create directory: " + file.getPath());
        }
    }

    /**
     * Returns false both when the file already exists and when createNewFile throws, so callers
     * cannot tell the two cases apart.
     */
    public static boolean createFile(File file) {
        try {
            return file.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Copies the file from one path to another.
     *
     * @param from file for copying.
     * @param to   the destination where the data is copied.
     * @return {@code true} if created file is copied, {@code false} if path is already exists.
     */
    public static boolean copyFile(File from, File to) throws IOException {
        // createNewFile reserves the destination. If it already exists or cannot be created,
        // nothing is copied, the source is not opened, and false is returned.
        if (to.exists() || !to.createNewFile()) {
            return false;
        }
        FileChannel src = null;
        FileChannel dst = null;
        boolean copied = false;
        try {
            src = new FileInputStream(from).getChannel();
            dst = new FileOutputStream(to).getChannel();
            // Copies src.size() bytes into the destination, starting at position 0, in a single
            // transferFrom call.
            dst.transferFrom(src, 0, src.size());
            copied = true;
        } finally {
            if (src != null) {
                src.close();
            }
            if (dst != null) {
                dst.close();
            }
            // If opening either channel or the transfer threw, the partly written destination is
            // removed so that a retry does not find it existing and return false.
            if (!copied) {
                to.delete();
            }
        }
        return true;
    }

    /**
     * Deletes files in the added directory.
     *
     * @param path representing the directory where you need to delete files.
     */
    public static void deleteFiles(File path) {
        // Only direct children that are regular files are deleted, and subdirectories with their
        // contents stay. A path that is not a directory is ignored.
        if (path.isDirectory()) {
            File[] files = path.listFiles();
            if (files != null) {
                for (File file : files) {
                    // Stops at the first file that cannot be deleted, so later entries in the
                    // listing remain.
                    if (file.isFile() && !file.delete()) {
                        throw new RuntimeException("Failed to delete file " + file.getAbsolutePath());
                    }
                }
            }
        }
    }

    /**
     * Recursively deletes a file or directory.
     *
     * @param path an abstract path to the dir to be deleted recursively
     */
    public static void deleteDir(File path) {
        // Depth-first: children are removed before their parent, since File.delete fails on a
        // non-empty directory.
        if (path.isDirectory()) {
            File[] files = path.listFiles();
            if (files != null) {
                for (File file : files) {
                    deleteDir(file);
                }
            }
        }
        deleteFile(path);
    }

    public static void deleteFile(File path) {
        // A missing path is not an error; only a failed delete of an existing one throws.
        if (path.exists() && !path.delete()) {
            throw new RuntimeException("Failed to delete file " + path);
        }
    }

    public static boolean allFilesExist(File dir, List<String> files) {
        return filesExist(dir, files).isEmpty();
    }

    /**
     * Returns the entries that do NOT exist. For dir /d and names [a, b] where only /d/a exists,
     * the result is [/d/b]; an empty list means every name was found.
     */
    public static List<File> filesExist(File dir, List<String> files) {
        List<File> result = new ArrayList<File>();
        for (String fileName : files) {
            File file = new File(dir, fileName);
            if (file.exists()) {
                continue;
            }
            result.add(file);
        }
        return result;
    }

    public static File createTempDir(String prefix) {
        try {
            // createTempFile reserves a unique name in the system temp directory, with a nanoTime
            // suffix. That file is then deleted and a directory is made at the same path.
            File dir = File.createTempFile(prefix, Long.toString(System.nanoTime()));
            if (!dir.delete()) {
                throw new IllegalStateException("Failed to delete temp file: " + dir.getAbsolutePath());
            }
            if (!dir.mkdir()) {
                throw new IllegalStateException("Failed to create temp dir: " + dir.getAbsolutePath());
            }
            return dir;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public static File findByTemplate(String pathToDir, final String fileNameTemplate) {
        File dir = new File(pathToDir);
        if (dir.isDirectory()) {
            // Matches by name prefix only: template "lib" accepts both "libfoo.so" and "library".
            File[] files = dir.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    return name.startsWith(fileNameTemplate);
                }
            });

            // listFiles guarantees no order, so when several names match, which one is returned
            // depends on the filesystem. Null is returned when nothing matches or the path is not
            // a directory.
            if (files != null && files.length > 0) {
                return files[0];
            }
        }
        return null;
    }

    public static String getFileName(File file) {
        String name = file.getName();
        // Strips only the last extension: "a.tar.gz" gives "a.tar", a name without a dot is
        // returned whole, and ".hidden" gives "".
        int index = name.lastIndexOf('.');
        if (index != -1) {
            return name.substring(0, index);
        }
        return name;
    }

    public static String getFileExtension(File file, boolean addDot) {
        String name = file.getName();
        int index = name.lastIndexOf('.');
        if (index != -1) {
            // For "lib.so", addDot true gives ".so" and false gives "so". A name with no dot gives
            // an empty string.
            return name.substring(addDot ? index : index + 1);
        }
        return "";
    }

    /**
     * Creates the directory if it is missing. Throws IOException for an empty path, a
     * non-directory, a directory that cannot be created, or one without write access.
     */
    public static void validateDirectory(String directory) throws IOException {
        if (directory.isEmpty()) {
            throw new IOException("The path to the directory is empty.");
        }
        File dir = new File(directory);
        if (!dir.exists()) {
            if (!dir.mkdirs()) {
                throw new IOException("The directory " + dir.getAbsolutePath() + " does not exist " +
                        "and cannot be created.");
            }
        } else if (!dir.isDirectory()) {
            throw new IOException("The path " + dir.getAbsolutePath() + " does not refer to a " +
                    "directory.");
        }
        // Existence does not show write access, so creating a real file is tried.
        if (!canWriteToDirectory(dir.getAbsolutePath())) {
            throw new IOException("There is no write permission to the directory " +
                    dir.getAbsolutePath());
        }
    }

    public static boolean canWriteToDirectory(String path) {
        Long timestamp = System.currentTimeMillis();
        // The millisecond timestamp makes the test file name differ between calls made in
        // different milliseconds.
        String tempPath = path + File.separator + "jxbrowser-test-file-" + timestamp;
        File file = new File(tempPath);
        try {
            // Opening in append mode creates the file if absent. If opening throws an IOException,
            // for example FileNotFoundException when access is denied, the result is false.
            FileOutputStream fos = new FileOutputStream(file, true);
            fos.close();
            // The delete result is ignored; only the ability to create the file decides the
            // answer.
            file.delete();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Reads the file on the given path.
     *
     * @param path the path to the file.
     * @return the content of the file.
     */
    public static byte[] readFile(String path) {
        byte[] result = null;
        DataInputStream dis = null;
        try {
            // The argument must be a URI string such as file:/tmp/x. A plain path makes new URI or
            // the File(URI) constructor throw, and the catches below log it.
            File file = new File(new URI(path));
            dis = new DataInputStream(new FileInputStream(file));

            // The buffer is sized from available() on a freshly opened FileInputStream and then
            // filled by readFully.
            result = new byte[dis.available()];
            dis.readFully(result);
        } catch (IOException e) {
            LOG.log(Level.SEVERE, "Failed to read the file: " + path, e);
        } catch (URISyntaxException e) {
            LOG.log(Level.SEVERE, "Failed to parse the path: " + path, e);
        } catch (IllegalArgumentException e) {
            LOG.log(Level.SEVERE, "Failed to parse the path: " + path, e);
        } finally {
            try {
                if (dis != null) {
                    dis.close();
                }
            } catch (IOException e) {
                LOG.log(Level.SEVERE, "Failed to close stream of the file: " + path, e);
            }
        }
        // Null when the path could not be parsed or the file could not be opened. If readFully
        // fails, the already allocated buffer is returned.
        return result;
    }

    /**
     * Makes the given file executable for everybody.
     *
     * @param file the file, permissions of which should be updated.
     */
    public static void restorePermissionsForFile(File file) {
        // setExecutable(true, false) grants execute permission to all users, not only the owner.
        // It returns false when the change cannot be made.
        if (!file.setExecutable(true, false)) {
            throw new RuntimeException("Failed to update permissions for file: "
                    + file.getAbsolutePath());
        }
    }
}
