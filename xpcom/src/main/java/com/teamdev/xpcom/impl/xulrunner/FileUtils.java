/*
 * Extracts a zip archive into a directory and deletes directory trees, turning failures into
 * RuntimeException. deleteDirectory removes the plain files of a directory first, then recurses
 * into each subdirectory, and finally removes the directory itself once it is empty. The two
 * private finders list one level of entries, filtered by name suffix and by kind.
 */
package com.teamdev.xpcom.impl.xulrunner;

import com.jniwrapper.util.StreamUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class FileUtils {

  /**
   * Read once from the JVM's file.separator property, e.g. "/" on Linux.
   */
  public static String separator = System.getProperty("file.separator");

  public static void unzip(String zipFileName, String exportDir) {
    try {
      ZipFile zipFile = new ZipFile(zipFileName);
      try {
        for (Enumeration entries = zipFile.entries(); entries.hasMoreElements();) {
          ZipEntry entry = (ZipEntry)entries.nextElement();
          // Entry names are resolved under exportDir, e.g. entry "xulrunner/lib/a.so" becomes
          // exportDir/xulrunner/lib/a.so.
          File file = new File(exportDir, entry.getName());
          if (entry.isDirectory()) {
            // A directory that already exists, e.g. one created for an earlier file entry, is
            // accepted; installArchive deletes the old tree first.
            if (!file.isDirectory() && !file.mkdirs()) {
              throw new RuntimeException("Cann't create directory: " + file.getPath());
            }
          } else {
            // Parents are created here because a zip may list a file without a separate entry for
            // its directory.
            File dir = new File(file.getParent());
            if (!dir.exists() && !dir.mkdirs()) {
              throw new RuntimeException("Cann't create directory: " + dir.getPath());
            }
            OutputStream os = new FileOutputStream(file);
            try {
              StreamUtils.copy(zipFile.getInputStream(entry), os, 1024);
            } finally {
              os.close();
            }
          }
        }
      } finally {
        zipFile.close();
      }
    } catch (Exception e) {
      // An error stops extraction part way; files written before it stay on disk.
      throw new RuntimeException(e);
    }
  }

  public static void deleteDirectory(File dirFile) {
    // Null, a missing path or a plain file return without doing anything.
    if (dirFile == null || !dirFile.isDirectory()) {
      return;
    }
    // Every name ends with the empty string, so the finders accept every file, or every directory.
    String suffix = "";
    for (File f : findAllFiles(dirFile, suffix)) {
      deleteFile(f);
    }
    for (File f : findAllDirectories(dirFile, suffix)) {
      deleteDirectory(f);
    }
    deleteFile(dirFile);
  }

  private static File[] findAllFiles(final File dir, final String suffix) {
    final String dirPath = dir.getAbsolutePath();
    final File dirFile = new File(dirPath);
    if (!dirFile.exists()) {
      return null;
    }
    File[] files = dirFile.listFiles(new FilenameFilter() {
      public boolean accept(File dir, String name) {
        if (name.endsWith(suffix)) {
          // The name is rebuilt into a path under the listed directory, so isFile tests the real
          // entry; directories are left to the second pass.
          File f = new File(dir.getPath() + separator + name);
          if (f.isFile()) {
            return true;
          }
        }
        return false;
      }
    });
    return files;
  }

  private static File[] findAllDirectories(final File dir, final String suffix) {
    final String dirPath = dir.getAbsolutePath();
    final File dirFile = new File(dirPath);
    if (!dirFile.exists()) {
      return null;
    }
    File[] files = dirFile.listFiles(new FilenameFilter() {
      public boolean accept(File dir, String name) {
        if (name.endsWith(suffix)) {
          File f = new File(dir.getPath() + separator + name);
          if (f.isDirectory()) {
            return true;
          }
        }
        return false;
      }
    });
    return files;
  }

  private static void deleteFile(File f) {
    // File.delete fails on a non-empty directory, which is why files and subdirectories are
    // removed before the directory itself.
    if (f.delete() == false) {
      throw new RuntimeException("Cann't delete file:" + f);
    }
  }

}
