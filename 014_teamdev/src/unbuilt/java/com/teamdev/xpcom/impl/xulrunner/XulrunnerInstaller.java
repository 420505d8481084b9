/*
 * Installs a bundled XULRunner when a Java Web Start property is set to "true", then points
 * GRE_HOME at it. install builds a subdirectory of the deployment temp directory and picks the zip
 * resource for the running OS. installArchive copies, clears and unzips the archive only when the
 * SHA-1 of the bundled resource differs from the SHA-1 of the copy already on disk. Without the
 * property, install returns without doing anything.
 */
package com.teamdev.xpcom.impl.xulrunner;

import com.teamdev.xpcom.Xpcom;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.security.MessageDigest;

public final class XulrunnerInstaller {

  public static void install() {
    String jxDeployProperty = System.getProperty("javaws.jxbrowser.com.teamdev.www");
    // Only the exact value "true" enables installation; null or any other value makes install
    // return with no effect.
    if (jxDeployProperty != null && !jxDeployProperty.equals("") && jxDeployProperty.equals("true")) {
      String deploySubDirName = "JxBrowser";
      String tmpDir = null;
      String deployTemPath = System.getProperty("deployment.user.tmp");
      // If deployment.user.tmp is unset or empty, tmpDir stays null and the next check throws.
      if (deployTemPath != null && !deployTemPath.equals("")) {
        File f = new File(deployTemPath + FileUtils.separator + deploySubDirName);
        if (!f.exists()) {
          boolean b = f.mkdirs();
          if (!b) {
            throw new RuntimeException("Doesn't create dir=" + f.getPath());
          }
        }
        tmpDir = f.getPath();
      }
      if (tmpDir == null || tmpDir.equals("") || !(new File(tmpDir).exists()) || !(new File(tmpDir).isDirectory())) {
        throw new RuntimeException("Doesn't exist tmpDir=" + tmpDir);
      }
      String installEnginesHome = tmpDir;
      String folder = tmpDir;
      if (tmpDir != null && !folder.equals("") && (new File(folder).exists()) && (new File(folder).isDirectory())) {
        // On an OS that matches none of the checks, no archive is installed but GRE_HOME is still
        // set below.
        if (Xpcom.isWindows()) {
          String xulrunnerZipName = "/xulrunner-win32.zip";
          installArchive(folder, xulrunnerZipName);
        } else if (Xpcom.isLinux()) {
          String xulrunnerZipName = "/xulrunner-linux-i686.zip";
          installArchive(folder, xulrunnerZipName);

        } else if (Xpcom.isMacOSX()) {
          String xulrunnerZipName = "/xulrunner-mac-un-i386-ppc.zip";
          installArchive(folder, xulrunnerZipName);

        }
      }
      // For a temp subdirectory such as /tmp/sub, GRE_HOME becomes /tmp/sub/xulrunner, the
      // directory that unzipping the archive is expected to create.
      String grehome = installEnginesHome + FileUtils.separator + "xulrunner";
      if (grehome != null && !grehome.equals("")) {
        System.setProperty("GRE_HOME", grehome);
      }
    }
  }

  private static void installArchive(String installEnginesHome, String xulrunnerZipName) {
    // The leading "/" in the name makes the lookup start at the classpath root; this stream is
    // opened only to prove the resource exists, then closed.
    InputStream is = Xpcom.class.getResourceAsStream(xulrunnerZipName);
    if (is == null) {
      throw new RuntimeException("Can not find xulrunner`s resource: " + xulrunnerZipName);
    }
    try {
      is.close();
    } catch (IOException e) {
      e.printStackTrace();
    }
    // The zip name already starts with "/", so it is joined directly to the folder, e.g. folder +
    // "/xulrunner-win32.zip".
    File xulrunnerFile = new File(installEnginesHome + xulrunnerZipName);

      // The order is copy the zip, delete the old tree, then unzip, so no file of the old tree
      // stays beside the new one.
      if (!isArchiveUpToDate(xulrunnerZipName, xulrunnerFile.getPath())) {
        extractResource(xulrunnerFile, xulrunnerZipName);
        String xulrunnerInstallPath = installEnginesHome + FileUtils.separator + "xulrunner";
        File dir = new File(xulrunnerInstallPath);
        if (dir.exists()) {
          FileUtils.deleteDirectory(dir);
        }
        FileUtils.unzip(xulrunnerFile.getPath(), installEnginesHome);
      }
  }


  private static boolean isArchiveUpToDate(String xulrunnerZipName, String resultZipPath) {
    URL testFile = Xpcom.class.getResource(xulrunnerZipName);
    // With no copied zip on disk yet, the archive counts as out of date and a full install
    // follows.
    if (testFile == null || !new File(resultZipPath).exists()) {
      return false;
    }
    byte bufferSrc[] = new byte[1024];
    try {
      // One digest object hashes the resource, is reset, then hashes the copied file, reading both
      // in 1024-byte chunks.
      final MessageDigest sa1 = MessageDigest.getInstance("SHA-1");
      InputStream is = Xpcom.class.getResourceAsStream(xulrunnerZipName);
      int readed;
      try {
        while ((readed = is.read(bufferSrc, 0, bufferSrc.length)) != -1) {
          sa1.update(bufferSrc, 0, readed);
        }
      } finally {
        is.close();
      }
      final byte expected[] = sa1.digest();
      sa1.reset();
      InputStream fis = new FileInputStream(resultZipPath);
      try {
        while ((readed = fis.read(bufferSrc, 0, bufferSrc.length)) != -1) {
          sa1.update(bufferSrc, 0, readed);
        }
      } finally {
        fis.close();
      }
      final byte actual[] = sa1.digest();
      if (!digestsEqual(expected, actual)) {
        return false;
      }
    } catch (Exception e) {
      e.printStackTrace();
      return false;
    }
    return true;
  }


  private static boolean digestsEqual(byte arrA[], byte arrB[]) {
    // SHA-1 digests are always 20 bytes, so in practice this reduces to the byte-by-byte
    // comparison.
    if (arrA.length != arrB.length) {
      return false;
    }
    for (int i = 0; i < arrA.length; i++) {
      if (arrA[i] != arrB[i]) {
        return false;
      }
    }
    return true;
  }

  private static void extractResource(File xulrunnerFile, String xulrunnerZipName) {
    byte bufferSrc[] = new byte[1024];
    try {
      InputStream is = Xpcom.class.getResourceAsStream(xulrunnerZipName);
      try {
        // An existing copy of the zip is overwritten; I/O errors are wrapped in RuntimeException.
        FileOutputStream output = new FileOutputStream(xulrunnerFile);
        try {
          int readed;
          while ((readed = is.read(bufferSrc, 0, bufferSrc.length)) != -1) {
            output.write(bufferSrc, 0, readed);
          }
        } finally {
          output.close();
        }
      } finally {
        is.close();
      }
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }


}
