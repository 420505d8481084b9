package com.teamdev.jxbrowser.chromium.internal;

import com.teamdev.jxbrowser.chromium.BrowserPreferences;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.io.File;

/**
 * Represents the shared memory of offscreen rendering.
 */
public class SharedMemory {

  private final long handle;
  private final long mappingSize;
  private final int stride;
  private final Dimension memorySize;
  private final String sharedMemoryName;
  private final SharedMemoryLibrary library;

  public SharedMemory(long handle, long mappingSize, int stride, Dimension memorySize,
                      String sharedMemoryName) {
    this.handle = handle;
    this.mappingSize = mappingSize;
    this.stride = stride;
    this.memorySize = memorySize;
    this.sharedMemoryName = sharedMemoryName;
    this.library = new SharedMemoryLibrary();

    String chromiumDir = BrowserPreferences.getChromiumDir();

    // The native library is loaded from the Chromium directory on every construction.
    LibraryLoader.loadLibrary(new File(chromiumDir, library.getName()).getAbsolutePath());
  }

  public Dimension getMemorySize() {
    // Returns a copy, so callers cannot resize the stored dimension.
    return new Dimension(memorySize);
  }

  public int[] readPixels(Rectangle dirty, int pixelDepth) {
    int[] pixels;
    // On Windows the mapping is read by handle and mapping size; elsewhere it is opened by name.
    // Both paths take the dirty rectangle and the full memory size.
    if (Environment.isWindows()) {
      pixels = library.readPixels(handle,
                                  mappingSize,
                                  stride,
                                  dirty.x,
                                  dirty.y,
                                  dirty.width,
                                  dirty.height,
                                  pixelDepth,
                                  memorySize.width,
                                  memorySize.height);
    } else {
      pixels = library.readPixels(sharedMemoryName,
                                  stride,
                                  dirty.x,
                                  dirty.y,
                                  dirty.width,
                                  dirty.height,
                                  pixelDepth,
                                  memorySize.width,
                                  memorySize.height);
    }
    return pixels;
  }
}
