package com.jniwrapper.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Stand-in for the native-bridge library type com.jniwrapper.util.StreamUtils (the maker's library, not fetched): the members the code calls. */
public class StreamUtils {
  /** Copies the stream to its end through a buffer of the given size. */
  public static void copy(InputStream in, OutputStream out, int bufferSize) throws IOException {
    byte[] buffer = new byte[bufferSize];
    for (int read = in.read(buffer); read != -1; read = in.read(buffer)) {
      out.write(buffer, 0, read);
    }
  }
}
