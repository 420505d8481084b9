package com.teamdev.jxbrowser.chromium.internal;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Stand-in for the native pixel reader of the vendor's common library. It reads 32-bit pixels out
 * of the shared memory file the engine process named (on Linux under /dev/shm); the Windows
 * handle form has no file to read and is refused.
 */
public final class Toolkit {
    private Toolkit() {
    }

    public static int[] readPixels(long handle, long offset, int pitch, int x, int y, int width,
                                   int height, int format, int memoryWidth, int memoryHeight) {
        throw new UnsupportedOperationException("Shared memory handles need the native library.");
    }

    public static int[] readPixels(String sharedMemoryName, int pitch, int x, int y, int width,
                                   int height, int format, int memoryWidth, int memoryHeight) {
        File file = new File(sharedMemoryName);
        if (!file.isAbsolute()) {
            file = new File("/dev/shm", sharedMemoryName);
        }
        int[] pixels = new int[width * height];
        try (RandomAccessFile memory = new RandomAccessFile(file, "r")) {
            byte[] row = new byte[width * format];
            for (int r = 0; r < height; r++) {
                memory.seek((long) (y + r) * pitch + (long) x * format);
                memory.readFully(row);
                for (int c = 0; c < width; c++) {
                    int i = c * format;
                    pixels[r * width + c] = ((row[i + 3] & 0xFF) << 24) | ((row[i + 2] & 0xFF) << 16)
                            | ((row[i + 1] & 0xFF) << 8) | (row[i] & 0xFF);
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("Failed to read shared memory " + file, e);
        }
        return pixels;
    }
}
