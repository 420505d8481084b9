/*
 * Unpacks a bundled XULRunner zip into a temporary directory and points the GRE_HOME system
 * property at it, but only when a specific system property is "true". The zip for the current OS
 * is copied from the classpath into that directory and unpacked only when its SHA-1 differs from
 * the copy already on disk, so repeated starts reuse an existing installation.
 */
package com.teamdev.xpcom.impl.install;

import com.teamdev.xpcom.Xpcom;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.security.MessageDigest;

public final class XulrunnerInstaller {
  public static void install() {
    String isWebInstall = System.getProperty("javaws.jxbrowser.com.teamdev.www");
    // Anything other than the exact string "true", including an unset property, skips installation
    // entirely.
    if ((isWebInstall == null) || (isWebInstall.equals("")) || (!isWebInstall.equals("true"))) {
      return;
    }

    String tmpDir = null;
    // The working directory is a fixed subdirectory of deployment.user.tmp, created if absent;
    // when that property is unset or empty tmpDir stays null and the check below throws.
    String deploymentTmp = System.getProperty("deployment.user.tmp");
    if ((deploymentTmp != null) && (!deploymentTmp.equals(""))) {
      File dirFile = new File(deploymentTmp + FileUtils.fileSeparator + "JxBrowser");
      if ((!dirFile.exists()) && (!dirFile.mkdirs())) {
        throw new RuntimeException("Doesn't create dir=" + dirFile.getPath());
      }
      tmpDir = dirFile.getPath();
    }
    if ((tmpDir == null) || (tmpDir.equals("")) || (!new File(tmpDir).exists()) || (!new File(tmpDir).isDirectory())) {
      throw new RuntimeException("Doesn't exist tmpDir=" + tmpDir);
    }
    String javawsJxbrowserTmp = tmpDir;

    String installDir = tmpDir;
    if ((installDir != null) && (!installDir.equals("")) && (new File(installDir).exists()) && (new File(installDir).isDirectory())) {
      if (Xpcom.isWindows()) {
        installFromResource(installDir, "/xulrunner-win32.zip");
      } else if (Xpcom.isLinux()) {
        installFromResource(installDir, "/xulrunner-linux-i686.zip");
      } else if (Xpcom.isMacOSX()) {
        installFromResource(installDir, "/xulrunner-mac-un-i386-ppc.zip");
      }
    }

    // GRE_HOME is set to tmpDir plus xulrunner even when no OS branch above ran.
    String greHomeDir = javawsJxbrowserTmp + FileUtils.fileSeparator + "xulrunner";
    if ((greHomeDir != null) && (!greHomeDir.equals(""))) {
      System.setProperty("GRE_HOME", greHomeDir);
    }
  }

  private static void installFromResource(String homeDir, String res) {
    if (Xpcom.class.getResource(res) != null) {
      // res starts with a slash, so plain concatenation gives a path inside homeDir, e.g. homeDir
      // /tmp/x and res /xulrunner-linux-i686.zip give /tmp/x/xulrunner-linux-i686.zip.
      File zipFile = new File(homeDir + res);
      if (!isUpToDate(res, zipFile.getPath())) {
        copyResource(zipFile, res);
        String xulrunnerDirPath = homeDir + FileUtils.fileSeparator + "xulrunner";
        File xulrunnerDir = new File(xulrunnerDirPath);
        boolean unzipped = false;
        try {
          if (xulrunnerDir.exists()) {
            // The old unpacked tree is removed before extracting so files absent from the new
            // archive do not remain.
            FileUtils.deleteRecursively(xulrunnerDir);
          }
          FileUtils.unzip(zipFile.getPath(), homeDir);
          unzipped = true;
        } finally {
          // Deleting the copied zip after a failed unzip makes the next isUpToDate call return
          // false, so the next install retries the copy and extraction.
          if (!unzipped) {
            zipFile.delete();
          }
        }
      }
    } else {
      throw new RuntimeException("Can not find xulrunner`s resource: " + res);
    }
  }

  /**
   * Returns true only when the resource exists, the file exists and both SHA-1 digests match; any
   * read or digest error is printed and counts as out of date.
   */
  private static boolean isUpToDate(String res, String filePath) {
    URL resource = Xpcom.class.getResource(res);
    if (resource != null) {
      if (new File(filePath).exists()) {
        byte[] buff = new byte[1024];
        try {
          MessageDigest digest = MessageDigest.getInstance("SHA-1");

          InputStream is = Xpcom.class.getResourceAsStream(res);
          int count;
          try {
            while ((count = is.read(buff, 0, buff.length)) != -1) {
              digest.update(buff, 0, count);
            }
          } finally {
            is.close();
          }
          byte[] resourceDigest = digest.digest();

          digest.reset();
          is = new FileInputStream(filePath);
          try {
            while ((count = is.read(buff, 0, buff.length)) != -1) {
              digest.update(buff, 0, count);
            }
          } finally {
            is.close();
          }
          byte[] fileDigest = digest.digest();

          if (!digestsEqual(resourceDigest, fileDigest)) return false;

          return true;
        }
        catch (Exception e)
        {
          e.printStackTrace();
          return false;
        }
      }
    }

    return false;
  }

  private static boolean digestsEqual(byte[] test, byte[] unit) {
    // Arrays of different length are unequal at once; otherwise the first differing byte ends the
    // comparison.
    if (test.length != unit.length) return false;

    for (int i = 0; i < test.length; i++) {
      if (test[i] != unit[i]) return false;

    }

    return true;
  }

  private static void copyResource(File file, String res) {
    byte[] buff = new byte[1024];
    try {
      // Overwrites the target file with the resource bytes in 1024-byte chunks; any I/O failure
      // becomes a RuntimeException.
      InputStream is = Xpcom.class.getResourceAsStream(res);
      try {
        FileOutputStream fos = new FileOutputStream(file);
        try {
          int count;
          while ((count = is.read(buff, 0, buff.length)) != -1) {
            fos.write(buff, 0, count);
          }
        } finally {
          fos.close();
        }
      } finally {
        is.close();
      }
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }
}
