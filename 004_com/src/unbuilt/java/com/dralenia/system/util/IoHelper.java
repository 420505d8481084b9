package com.dralenia.system.util;

import com.dralenia.Gui.UsbVolumeResolver;
import com.dralenia.util2.OsDetector;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileStore;
import java.nio.file.Files;
import java.nio.file.Paths;

public class IoHelper
{
  static
  {
    IoHelper.class.getSimpleName();
  }

  // Builds the "FSSERIAL://" identifier of the volume holding the given file, or null if unsupported
  public static synchronized byte[] getSerialBytes(String filename)
  {
    byte[] monHwIdBytesA = null;
    String monHwIdStringA = "";

    if (OsDetector.isWindows())
    {
      final File file = new File(filename);

      try
      {
        // Windows: reads the "volume:vsn" attribute of the file store holding the absolute path;
        // an IOException gives null.
        final FileStore store = Files.getFileStore(Paths.get(file.getAbsolutePath()));

        final Integer vsn = (Integer) store.getAttribute("volume:vsn");
        final String vsnString = "FSSERIAL://" + vsn;

        // String.getBytes here uses the platform default charset, as do the other branches.
        return vsnString.getBytes();
      }
      catch (final IOException e)
      {
      	return null;
      }
    }
    else if(OsDetector.isMac())
    {
      // macOS: the volume UUID from UsbVolumeResolver is appended; string concatenation turns a
      // null UUID into the text "null".
      String vuuid = UsbVolumeResolver.getVolumeUuid(filename);

      monHwIdStringA = "FSSERIAL://" + vuuid;
      monHwIdBytesA = monHwIdStringA.getBytes();

      return monHwIdBytesA;
    }
    else if(OsDetector.isLinux())
    {
      // Linux: the prefix alone is returned, with no volume part.
      monHwIdStringA = "FSSERIAL://";
      monHwIdBytesA = monHwIdStringA.getBytes();

      return monHwIdBytesA;

    }

    // Any other operating system yields null.
    return null;
  }

  /**
   * Joins all lines with no separators, so "a\nb" becomes "ab". An IOException ends reading and
   * returns the text read so far. The stream is left open for the caller.
   */
  public static String readAll(InputStream targetStream) {
    final BufferedReader in = new BufferedReader(new InputStreamReader(targetStream, StandardCharsets.UTF_8));
    StringBuilder b = new StringBuilder();
    String line;
    try {
      while ((line = in.readLine()) != null) {
        b.append(line);
      }
    } catch (IOException ex) {
      // nop
    }
    return b.toString();
  }

  public static String readLines(InputStream targetStream) {
    final BufferedReader in = new BufferedReader(new InputStreamReader(targetStream, StandardCharsets.UTF_8));
    StringBuilder b = new StringBuilder();
    String line;
    try {
      while((line = in.readLine()) != null) {
        b.append(line);
        // A separator is appended after every line, including the last, so "a\nb" comes back as
        // "a" + sep + "b" + sep.
        b.append(JvmSystem.getProperty("line.separator"));
      }
    }
    catch(IOException ex) {
      // nop
    }

    return b.toString();
  }

  /**
   * Returns 0 on success, including when the directories already exist, and -3 on IOException;
   * runtime exceptions such as an invalid path propagate.
   */
  public static int createDirectories(String path)
  {
    try
    {
      Files.createDirectories(Paths.get(path));
    }
    catch(IOException ex)
    {
      return -3;
    }

    return 0;
  }
}
