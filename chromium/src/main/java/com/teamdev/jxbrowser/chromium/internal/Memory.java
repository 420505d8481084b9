/*
 * Describes one shared pixel buffer, found by handle and offset or by shared memory name, along
 * with its row pitch and size, and reads rectangles of pixels from it through Toolkit.readPixels.
 * The constructor loads the native common library from the Chromium directory, so creating a
 * Memory throws on an unsupported operating system.
 */
package com.teamdev.jxbrowser.chromium.internal;

import com.teamdev.jxbrowser.chromium.BrowserPreferences;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.io.File;

/**
 * Provides access to the Browser memory.
 */
public class Memory {

    private final long handle;
    private final long offset;
    private final int pitch;
    private final Dimension size;
    private final String sharedMemoryName;

    public Memory(long handle, long offset, int pitch, Dimension size, String sharedMemoryName) {
        this.handle = handle;
        this.offset = offset;
        this.pitch = pitch;
        this.size = size;
        this.sharedMemoryName = sharedMemoryName;

        String location = BrowserPreferences.getChromiumDir();
        // On 64-bit Windows this yields jxbrowser-common64.dll and on 64-bit macOS
        // libjxbrowser-common64.dylib; Linux uses libjxbrowser-common.so with no bitness suffix.
        String libraryName = "jxbrowser-common" + (Environment.is32Bit() ? "32" : "64");
        if (Environment.isWindows()) {
            libraryName += ".dll";
        } else if (Environment.isMac()) {
            libraryName = "lib" + libraryName + ".dylib";
        } else if (Environment.isLinux()) {
            libraryName = "libjxbrowser-common.so";
        } else {
            throw new RuntimeException("Unsupported operating system.");
        }
        File libFile = new File(location, libraryName);
        System.load(libFile.getAbsolutePath());
    }

    public Dimension getMemorySize() {
        // Returns a copy, so callers cannot change the size recorded for this buffer.
        return new Dimension(size);
    }

    public int[] readPixels(Rectangle rectangle, int format) {
        // Windows reads through handle and offset, and other systems read through
        // sharedMemoryName.
        if (Environment.isWindows()) {
            return Toolkit.readPixels(handle, offset, pitch, rectangle.x, rectangle.y, rectangle.width,
                    rectangle.height, format, size.width, size.height);
        } else {
            return Toolkit.readPixels(sharedMemoryName, pitch, rectangle.x, rectangle.y, rectangle.width,
                    rectangle.height, format, size.width, size.height);
        }
    }
}
