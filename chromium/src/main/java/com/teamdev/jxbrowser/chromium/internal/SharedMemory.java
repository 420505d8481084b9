package com.teamdev.jxbrowser.chromium.internal;

import java.awt.Dimension;
import java.awt.Rectangle;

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
    // The native library is loaded from the Chromium directory on first use.
    this.library = SharedMemoryLibrary.getInstance();
  }

  public Dimension getMemorySize() {
    // Returns a copy, so callers cannot resize the stored dimension.
    return new Dimension(memorySize);
  }

  public int[] readPixels(Rectangle dirty, int pixelDepth) {
    int[] pixels = new int[dirty.width * dirty.height];
    // The native library fills the dirty rectangle's pixels from a memory whose rows hold
    // stride / pixelDepth pixels. On Windows the mapping is read by handle and mapping size;
    // elsewhere it is opened by name.
    int bufferWidth = stride / pixelDepth;
    if (Environment.isWindows()) {
      library.updatePixels(handle,
                           mappingSize,
                           memorySize.width,
                           memorySize.height,
                           bufferWidth,
                           memorySize.height,
                           dirty.x,
                           dirty.y,
                           dirty.width,
                           dirty.height,
                           pixels);
    } else {
      library.updatePixels(sharedMemoryName,
                           memorySize.width,
                           memorySize.height,
                           bufferWidth,
                           memorySize.height,
                           dirty.x,
                           dirty.y,
                           dirty.width,
                           dirty.height,
                           pixels);
    }
    return pixels;
  }
}
