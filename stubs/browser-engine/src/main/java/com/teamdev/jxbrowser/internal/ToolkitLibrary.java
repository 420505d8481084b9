/*
 * Stand-in for the library's native toolkit library (a JNI library shipped with the engine's
 * binaries, not available here): the members the engine's start and the views' frame copy call,
 * done with the JDK; those for the windows of Windows and macOS do nothing, as there are none here.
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

    /**
     * The library the views use once the engine has loaded it.
     */
    public static ToolkitLibrary instance() {
        return new ToolkitLibrary();
    }

    /**
     * The display a native window with the given scale factor is on: the one of the window.
     */
    public String getDisplayIdForWindowAndScale(long windowHandle, double scaleFactor) {
        return getDisplayIdForWindow(windowHandle);
    }

    /**
     * Gives the focus to a Windows window; there are none here.
     */
    public void focusHWND(long windowHandle) {
    }

    /**
     * Lets a Windows window bring another to the foreground; there are none here.
     */
    public void allowSetForegroundWindow(long windowHandle) {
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

    /** The last handle of a macOS native view made by {@link #createNsView}. */
    private static final java.util.concurrent.atomic.AtomicLong NS_VIEW_HANDLES =
            new java.util.concurrent.atomic.AtomicLong();

    /**
     * The URL that a drag put on the macOS pasteboard: there is no pasteboard here, so none.
     */
    public String readUrlFromPasteboard() {
        return null;
    }

    /**
     * Makes a macOS native view at the bounds in the window's view and returns its handle. Here
     * there is no macOS window system: the handle names a view that shows nothing, and the calls
     * on it below change nothing.
     */
    public long createNsView(long windowHandle, int x, int y, int width, int height) {
        return NS_VIEW_HANDLES.incrementAndGet();
    }

    public void setNsViewSurface(long nsViewHandle, String serviceName) {
    }

    public void setNsViewBounds(long nsViewHandle, int x, int y, int width, int height) {
    }

    public void deleteNsView(long nsViewHandle) {
    }

    /**
     * The identifier of the display that the window of the native handle is on. Here windows are
     * not known by their native handles: the machine's default screen, as {@link Display} names
     * it.
     */
    public String getDisplayIdForWindow(long windowHandle) {
        return Display.primaryDisplay().id();
    }

    /**
     * The scale factor of the display of the identifier: its screen's, 1 when no screen has it.
     */
    public double getScaleFactorForDisplay(String displayId) {
        if (!java.awt.GraphicsEnvironment.isHeadless()) {
            for (java.awt.GraphicsDevice device : java.awt.GraphicsEnvironment
                    .getLocalGraphicsEnvironment().getScreenDevices()) {
                if (device.getIDstring().equals(displayId)) {
                    return device.getDefaultConfiguration().getDefaultTransform().getScaleX();
                }
            }
        }
        return 1.0;
    }

    // The SWT view's calls. The native parts behind them (drawing into Windows windows, the host
    // window's raw input, the platform's accessibility tree, the on-screen keyboard, macOS views
    // and menus) belong to a window system this library does not reach here: nothing is drawn,
    // hooked or shown, and no native events arrive.

    /**
     * Draws the frame in the shared memory into the native (Windows) window; there are none here.
     */
    public void drawImage(long windowHandle, int width, int height, long memoryId) {
    }

    public void drawScaledImage(long windowHandle, int width, int height, long memoryId,
                                double scaleFactor) {
    }

    /**
     * Ends the text composition of the input method of a Windows or macOS window.
     */
    public void endImeComposition(long windowHandle) {
    }

    /**
     * Gives the keyboard focus to a GDK window of an X display.
     */
    public void focusGdkWindow(long xWindow, long xDisplay) {
    }

    /**
     * Notices the Windows touch keyboard showing over the window; Windows only.
     */
    public void registerOskEventHandler(long windowHandle) {
    }

    public void unregisterOskEventHandler(long windowHandle) {
    }

    /**
     * Hooks the raw input of the native window and hands it to the listener.
     */
    public void addNativeEventListener(long windowHandle, boolean dpiAware,
                                       com.teamdev.jxbrowser.browser.internal.NativeEventListener listener) {
    }

    public void removeNativeEventListener(long windowHandle) {
    }

    /**
     * Puts the browser's content of the native window into the platform's accessibility tree.
     */
    public void addAccessibilityNode(long windowHandle, long parentHandle, String browserId) {
    }

    public void removeAccessibilityNode(long windowHandle) {
    }

    /**
     * Shows the macOS text replacement menu and returns the chosen replacement: none here.
     */
    public String showTextReplacementMenu(long windowHandle, int x, int y, int width, int height,
                                          String primaryString, String[] suggestions) {
        return "";
    }

    public void showNsView(long parentHandle, long nsViewHandle) {
    }

    public void hideNsView(long nsViewHandle) {
    }

    public void setNsViewIoSurface(long nsViewHandle, long surfaceId, float scaleFactor,
                                   boolean dialog) {
    }

    public void setNsViewPixels(long nsViewHandle, int width, int height, float scaleFactor,
                                long memoryId, boolean dialog) {
    }

    public void setNsViewLayer(long nsViewHandle, int contextId, float scaleFactor,
                               boolean dialog) {
    }

    /**
     * A URL in the macOS pasteboard's serialized form: there is no pasteboard here, so it has no
     * form.
     */
    public byte[] serializeUrlForPasteboard(String url) {
        throw new UnsupportedOperationException("There is no macOS pasteboard here.");
    }
}
