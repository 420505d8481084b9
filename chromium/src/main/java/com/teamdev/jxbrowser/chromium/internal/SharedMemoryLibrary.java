/*
 * Lazily created singleton that loads the native shared library and exposes its native methods.
 * These cover process queries, pixel buffer updates, display and window lookups, IPC connections
 * and writing bytes to a file. The first getInstance call builds the library path in
 * BrowserPreferences.getChromiumDir from getName. By default the file is copied under a
 * UUID-suffixed name into the temp directory, and that copy is loaded and marked for deletion at
 * JVM exit. The native methods work only after the constructor has loaded the library, which
 * getInstance ensures.
 */
package com.teamdev.jxbrowser.chromium.internal;

import com.teamdev.jxbrowser.chromium.BrowserPreferences;
import com.teamdev.jxbrowser.chromium.internal.ipc.SharedMemoryCallback;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

public class SharedMemoryLibrary {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private static volatile SharedMemoryLibrary INSTANCE;

    private SharedMemoryLibrary() {
        // getName gives the platform-specific file name, so this points at the library inside the
        // unpacked directory.
        File library = new File(BrowserPreferences.getChromiumDir(), getName());
        // Unless disabled, the library is copied under a unique name into the temp directory
        // and loaded from there.
        if (Boolean.parseBoolean(System.getProperty("jxbrowser.jni.singleton.fix", "true"))) {
            File tempDir = new File(BrowserPreferences.getTempDir());
            FileUtil.createDirs(tempDir);
            String fileName = FileUtil.getFileName(library);
            String fileExtension = FileUtil.getFileExtension(library, true);
            String randomStr = UUID.randomUUID().toString();
            // For libbrowsercore-common64.so this gives libbrowsercore-common64-<uuid>.so in the
            // temp directory. The name is new on every construction.
            tempDir = new File(tempDir.getAbsolutePath(), fileName + '-' + randomStr + fileExtension);
            copyLibrary(library, tempDir);
            // Reached only after a successful copy, because copyLibrary throws on any failure.
            tempDir.deleteOnExit();
            library = tempDir;
        }
        // Loading runs inside the constructor, so a load failure propagates out of getInstance and
        // leaves INSTANCE null for a later attempt.
        LibraryLoader.loadLibrary(library.getAbsolutePath());
    }

    /**
     * Turns both a false result (the destination already existed or could not be created) and an
     * IOException into an unchecked RuntimeException, so the constructor needs no throws clause.
     */
    private static void copyLibrary(File library, File tempDir) {
        try {
            boolean copied = FileUtil.copyFile(library, tempDir);
            if (!copied) {
                String message = String.format("Failed to copy %s file into %s",
                        library.getAbsolutePath(), tempDir.getAbsolutePath());
                throw new RuntimeException(message);
            }
        } catch (IOException e) {
            // the IOException should be re-thrown to propagate error to the product.
            throw new RuntimeException(e);
        }
    }

    /**
     * Double-checked locking: the unlocked read skips the lock once the instance exists. The
     * second read inside the lock keeps two racing threads from both constructing and loading the
     * library.
     */
    public static SharedMemoryLibrary getInstance() {
        SharedMemoryLibrary result = INSTANCE;
        if (result == null) {
            synchronized (SharedMemoryLibrary.class) {
                result = INSTANCE;
                if (result == null) {
                    INSTANCE = result = new SharedMemoryLibrary();
                }
            }
        }

        return result;
    }

    public static String getName() {
        // The "32" or "64" suffix follows Environment.is32Bit. On 64-bit Windows this yields
        // browsercore-common64.dll, and on Mac libbrowsercore-common64.dylib.
        String libraryBaseName = "browsercore-common" + (Environment.is32Bit() ? "32" : "64");
        if (Environment.isWindows()) {
            return libraryBaseName + ".dll";
        } else if (Environment.isMac()) {
            return "lib" + libraryBaseName + ".dylib";
        } else if (Environment.isLinux()) {
            return "lib" + libraryBaseName + ".so";
        } else {
            // Any other system throws, so the constructor and XZExtractor also fail there.
            throw new RuntimeException("Unsupported operating system.");
        }
    }

    // Native methods

    public native boolean isCursorVisible();

    public native long getCurrentProcessId();

    public native boolean processExists(long pid);

    public native long getProcessCreationTime(long pid);

    public native void updatePixels(long ptr, long size, int width, int height,
                                    int bufferWidth, int bufferHeight, int x, int y, int w, int h, int[] bits);

    public native void updatePixels(String bufferName, int width, int height, int bufferWidth,
                                    int bufferHeight, int x, int y, int w, int h, int[] bits);

    public native int startIPC(String serverName, String[] args);

    public native int setenv(String name, String value, int overwrite);

    public native void runPendingTasks();

    public native void focusHWND(long hWnd);

    public native double getScaleFactorForDisplay(String displayId);

    public native String getPrimaryDisplayId();

    public native String getDisplayIdForWindow(long hWnd);

    public native String getDisplayIdForWindowAndScale(long hWnd, double scaleFactor);

    public native long createConnection(String name, int mode,
                                        SharedMemoryCallback callback, ThreadGroup group);

    public native void closeConnection(long ptr);

    public native void sendData(long ptr, byte[] bits);

    public native byte[] getIpcInitData(long ptr);

    public native int getProcessDpiAwareness();

    /**
     * Called by JniResourceExtractor, which treats a false result as a failed extraction.
     */
    public native boolean writeToFile(byte[] bits, String filename);

    public native long getNativeView(long ptr);
}
