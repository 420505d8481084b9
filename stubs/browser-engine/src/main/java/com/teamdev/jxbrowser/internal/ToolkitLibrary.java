/*
 * Stand-in for the library's native toolkit library (a JNI library shipped with the engine's
 * binaries, not available here): the members the engine's start and the views' frame copy call,
 * done with the JDK.
 */
package com.teamdev.jxbrowser.internal;

import com.teamdev.jxbrowser.ui.Rect;
import com.teamdev.jxbrowser.ui.Size;

import java.io.IOException;
import java.nio.ByteOrder;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ToolkitLibrary {

    /** The locks this JVM holds on the user data directories of its engines. */
    private static final Map<Path, FileLock> LOCKS = new ConcurrentHashMap<>();

    private ToolkitLibrary() {
    }

    public static ToolkitLibrary getInstance(Path chromiumDir) {
        return new ToolkitLibrary();
    }

    public long getCurrentProcessId() {
        return ProcessHandle.current().pid();
    }

    /**
     * Tells whether another engine uses the directory: its lock file is held. When it is free,
     * this JVM takes it until the JVM ends.
     */
    public boolean isDirectoryInUse(Path dir) {
        Path key = dir.toAbsolutePath().normalize();
        FileLock held = LOCKS.get(key);
        if (held != null && held.isValid()) {
            return true;
        }
        try {
            FileChannel channel = FileChannel.open(key.resolve("lockfile"),
                    StandardOpenOption.CREATE, StandardOpenOption.WRITE);
            FileLock lock = channel.tryLock();
            if (lock == null) {
                channel.close();
                return true;
            }
            LOCKS.put(key, lock);
            return false;
        } catch (IOException e) {
            return true;
        }
    }

    /**
     * Lets the next engine use the directory.
     */
    public void releaseDirectory(Path dir) {
        FileLock lock = LOCKS.remove(dir.toAbsolutePath().normalize());
        if (lock != null) {
            try {
                lock.channel().close();
            } catch (IOException ignore) {
                // released already
            }
        }
    }

    /**
     * The DPI awareness of this process on Windows; none here.
     */
    public int getProcessDpiAwareness() {
        return -1;
    }

    /**
     * Copies the dirty rect of the frame that the engine painted into the shared memory
     * {@code memoryId} into {@code pixels}: one ARGB int a pixel, rows of the view's width. Here
     * the shared memory is the file {@code jxbrowser-memory-<id>} in the temporary directory,
     * holding the frame as BGRA bytes in rows of the view's width. Without a whole frame there,
     * the pixels stay as they are.
     */
    public void updatePixels(long memoryId, Rect dirtyRect, Size viewSize, int[] pixels) {
        Path file = Paths.get(System.getProperty("java.io.tmpdir"), "jxbrowser-memory-" + memoryId);
        int width = viewSize.width();
        long frameSize = 4L * width * viewSize.height();
        try (FileChannel channel = FileChannel.open(file, StandardOpenOption.READ)) {
            if (channel.size() < frameSize) {
                return;
            }
            MappedByteBuffer frame = channel.map(FileChannel.MapMode.READ_ONLY, 0, frameSize);
            frame.order(ByteOrder.LITTLE_ENDIAN);
            int left = dirtyRect.origin().x();
            int top = dirtyRect.origin().y();
            int right = Math.min(width, left + dirtyRect.size().width());
            int bottom = Math.min(viewSize.height(), top + dirtyRect.size().height());
            for (int y = top; y < bottom; y++) {
                for (int x = left; x < right; x++) {
                    pixels[y * width + x] = frame.getInt(4 * (y * width + x));
                }
            }
        } catch (IOException e) {
            // no frame in this memory yet
        }
    }
}
