/*
 * Extracts a zip archive into a directory, creating directories as needed, and deletes a directory
 * tree bottom-up: plain files first, then each subdirectory recursively, then the directory
 * itself. Failures surface as RuntimeException.
 */
package com.teamdev.xpcom.impl.install;

import com.jniwrapper.util.StreamUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class FileUtils {
  public static String fileSeparator = System.getProperty("file.separator");

  public static void unzip(String zipName, String outputDir) {
    try {
      ZipFile zipFile = new ZipFile(zipName);
      try {

      Enumeration files = zipFile.entries();
      while (files.hasMoreElements()) {
        ZipEntry entry = (ZipEntry)files.nextElement();

        // Entry names resolve against outputDir, so a name like a/b.txt lands at
        // outputDir/a/b.txt.
        File target = new File(outputDir, entry.getName());
        if (entry.isDirectory()) {
          // mkdirs returns false when the directory already exists, so that case passes through
          // the isDirectory check.
          if (!target.mkdirs() && !target.isDirectory()) {
            throw new RuntimeException("Cann't create directory: " + target.getPath());
          }
        } else {
          // A file entry can precede any entry for its directory, so missing parents are created
          // here.
          File parent = new File(target.getParent());
          if (!parent.exists()) {
            if (!parent.mkdirs()) {
              throw new RuntimeException("Cann't create directory: " + parent.getPath());
            }
          }
          OutputStream os = new FileOutputStream(target);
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
      throw new RuntimeException(e);
    }
  }

  public static void deleteRecursively(File dir) {
    // Returns quietly on null or a non-directory, so a plain file passed in is left untouched.
    if (dir == null || !dir.isDirectory()) {
      return;
    }

    File[] files = getFilesToDelete(dir, "");
    for (File aFile : files) {
      deleteFile(aFile);
    }

    File[] dirs = getDirectoriesToDelete(dir, "");
    for (File aDir : dirs) {
      deleteRecursively(aDir);
    }

    // File.delete fails on a non-empty directory, so the directory itself goes last, after its
    // contents.
    deleteFile(dir);
  }

  private static File[] getFilesToDelete(File dir, final String suffix) {
    File target = new File(dir.getAbsolutePath());
    File[] files = !target.exists() ? null : target.listFiles(new FilenameFilter()
    {
      public final boolean accept(File aDir, String name)
      {
        // With the empty suffix every name passes endsWith, so the filter keeps all regular files.
        if (name.endsWith(suffix) && new File(aDir.getPath() + fileSeparator + name).isFile()) {
          return true;
        }
        return false;
      }
    });
    return files;
  }

  private static File[] getDirectoriesToDelete(File dir, final String suffix) {
    File target = new File(dir.getAbsolutePath());
    File[] files = !target.exists() ? null : target.listFiles(new FilenameFilter()
    {
      public final boolean accept(File aDir, String name)
      {
        if (name.endsWith(suffix) && new File(aDir.getPath() + fileSeparator + name).isDirectory()) {
          return true;
        }
        return false;
      }
    });
    return files;
  }

  private static void deleteFile(File file) {
    // delete reports failure by returning false, so it is turned into an exception here and
    // deleteRecursively stops at the first file it cannot remove.
    if (!file.delete()) {
      throw new RuntimeException("Cann't delete file:" + file);
    }
  }
}
