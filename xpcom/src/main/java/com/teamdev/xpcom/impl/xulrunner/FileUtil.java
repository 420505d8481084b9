/*
 * Extracts zip archives into a directory and removes directory trees, reporting every failure as a
 * RuntimeException. unzip rejects any entry whose canonical path leaves the target directory,
 * creates directories as needed and copies each file entry with a 1024-byte buffer.
 * deleteDirectory works depth-first: it deletes the directory's files, recurses into each
 * subdirectory, then deletes the emptied directory itself, stopping at the first item that cannot
 * be deleted.
 */
package com.teamdev.xpcom.impl.xulrunner;

import com.jniwrapper.util.StreamUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class FileUtil {

    /**
     * Platform separator, read once; used to build child paths here and in XulrunnerInstaller.
     */
    public static String fileSeparator = System.getProperty("file.separator");

    public static void unzip(String filePath, String directory) {
        try (ZipFile zipFile = new ZipFile(filePath)) {
            // Canonical paths resolve ".." and links, so for target /tmp/x an entry "../a" becomes
            // /tmp/a and fails the check below.
            String rootPath = new File(directory).getCanonicalPath();
            for (Enumeration entries = zipFile.entries(); entries.hasMoreElements();) {
                ZipEntry entry = (ZipEntry)entries.nextElement();
                File entryDest = new File(directory, entry.getName());
                String entryPath = entryDest.getCanonicalPath();
                // Appending the separator keeps a sibling such as /tmp/xy from passing as a prefix
                // match of /tmp/x.
                if (!entryPath.equals(rootPath) && !entryPath.startsWith(rootPath + File.separator)) {
                    throw new RuntimeException("Entry is outside of the target directory: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    // mkdirs returns false when the directory already exists, so an existing
                    // directory is accepted as is.
                    if (!entryDest.isDirectory() && !entryDest.mkdirs()) {
                        throw new RuntimeException("Cann't create directory: " + entryDest.getPath());
                    }
                }
                else {
                    File parentDestFile = new File(entryDest.getParent());
                    // Parents are created on demand because a file entry may come before its
                    // directory entry, or the archive may have no directory entries.
                    if (!parentDestFile.exists() && !parentDestFile.mkdirs()) {
                        throw new RuntimeException("Cann't create directory: " + parentDestFile.getPath());
                    }
                    try (InputStream in = zipFile.getInputStream(entry);
                         OutputStream stream = new FileOutputStream(entryDest)) {
                        // Both streams are closed per entry by the try-with-resources block, so
                        // open handles do not pile up across entries.
                        StreamUtils.copy(in, stream, 1024);
                    }
                }
            }
            zipFile.close();
        }
        catch (Exception e) {
            // Every failure, including the path check's own RuntimeException, is wrapped once more
            // here.
            throw new RuntimeException(e);
        }
    }

    public static void deleteDirectory(File directory) {
        // A null argument or anything that is not an existing directory is ignored without error.
        if (directory == null || !directory.isDirectory()) {
            return;
        }
        String path = directory.getAbsolutePath();
        String suffix = "";
        File f = new File(path);
        File[] files = !f.exists() ? null : f.listFiles(new FilenameFilter() {
            public boolean accept(File dir, String name) {
                if (name.endsWith(suffix) && new File(dir.getPath() + fileSeparator + name).isFile()) {
                    return true;
                }
                return false;
            }
        });
        // listFiles yields null on an I/O error, which is reported instead of silently skipping
        // the contents.
        if (files == null) {
            throw new RuntimeException("Cann't list directory: " + path);
        }
        int numFiles = files.length;
        // Files go first because File.delete removes a directory only when it is empty.
        for (int i = 0; i < numFiles; i++) {
            File file = files[i];
            deleteFile(file);
        }
        path = directory.getAbsolutePath();
        String dirSuffix = "";
        f = new File(path);
        File[] dirs = !f.exists() ? null : f.listFiles(new FilenameFilter() {
            public boolean accept(File dir, String name) {
                if (name.endsWith(dirSuffix) && new File(dir.getPath() + fileSeparator + name).isDirectory()) {
                    return true;
                }
                return false;
            }
        });
        numFiles = dirs.length;
        for (int i = 0; i < numFiles; i++) {
            File dir = dirs[i];
            deleteDirectory(dir);
        }
        // By now every child has been deleted, so the directory itself can be removed.
        deleteFile(directory);
    }

    /**
     * A false result from delete throws, so a partial deletion stops here and leaves the rest in
     * place.
     */
    private static void deleteFile(File file) {
        boolean result = file.delete();
        if (!result) {
            throw new RuntimeException("Cann't delete file:" + file);
        }
    }
}
