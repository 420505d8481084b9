/*
 * Installs XULRunner into a directory by writing the bundled tar.bz2 resource there, running the
 * external tar command in that directory to unpack it, and then deleting the written archive.
 */
package com.teamdev.xpcom.xulrunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

public class XulRunnerInstaller implements ArchiveInstaller {

  private static final String ARCHIVE_RESOURCE = "/xulrunner-linux.tar.bz2";
  /**
   * Used both for the read array and the ByteBuffer, so each copy allocates this size twice.
   */
  private static final int BUFFER_SIZE = 10 * 1024 * 1024;

  /**
   * An existing non-directory destination throws IllegalStateException. mkdir creates only the
   * last path element, so the parent must already exist.
   */
  public void install(File destination) throws IOException {
    if (destination.exists()) {
      if (!destination.isDirectory()) {
        throw new IllegalStateException(
            "XULRunner destination cannot be created. Clear destination folder or use GRE_HOME java property.");
      }
    } else if (!destination.mkdir()) {
      throw new RuntimeException("Cannot create destination directory: "
                                 + destination.getAbsolutePath());
    }
    InputStream in = getClass().getResourceAsStream(ARCHIVE_RESOURCE);
    try {
      extractArchive(in, destination);
    } finally {
      in.close();
    }
  }

  private void extractArchive(InputStream in, File destination) throws IOException {
    // The resource path is resolved as a child of destination. createNewFile fails, and a
    // RuntimeException follows, if a file with that name is already there.
    File xulrunnerArchive = new File(destination, ARCHIVE_RESOURCE);
    if (!xulrunnerArchive.createNewFile()) {
      throw new RuntimeException("Cannot create a file: "
                                 + xulrunnerArchive.getAbsolutePath());
    }
    try {
      copyToFile(in, xulrunnerArchive);
      String[] command = {"tar", "--extract", "--bzip2", "--file=" + xulrunnerArchive.getAbsolutePath()};
      // Uses destination as the working directory, so tar unpacks there. A non-zero exit status
      // after waitFor raises IllegalStateException.
      Process process = Runtime.getRuntime().exec(command, null, destination);
      try {
        process.waitFor();
      } finally {
        process.getOutputStream().close();
        process.getInputStream().close();
        process.getErrorStream().close();
      }
      if (0 != process.exitValue()) {
        throw new IllegalStateException(
            "Xulrunner unarhiving fails, propably Jar archive is corrupt!");
      }
    } catch (InterruptedException e) {
      // An interrupt restores the flag and returns without an error, and the archive is still
      // deleted.
      Thread.currentThread().interrupt();
    } finally {
      // If immediate deletion fails, the file is scheduled for deletion when the JVM exits.
      if (!xulrunnerArchive.delete()) {
        xulrunnerArchive.deleteOnExit();
      }
    }
  }

  private void copyToFile(InputStream in, File archive) throws IOException {
    FileChannel out = new FileOutputStream(archive).getChannel();
    byte[] rawBytes = new byte[BUFFER_SIZE];
    ByteBuffer buffer = ByteBuffer.allocate(BUFFER_SIZE);
    try {
      // Each chunk is copied into the buffer, flipped for writing, written to the channel and
      // cleared before the next read. The loop ends when read returns -1.
      int numRead = in.read(rawBytes);
      while (numRead > -1) {
        buffer.put(rawBytes, 0, numRead);
        buffer.flip();
        out.write(buffer);
        buffer.clear();
        numRead = in.read(rawBytes);
      }
    } finally {
      out.close();
    }
  }

}
