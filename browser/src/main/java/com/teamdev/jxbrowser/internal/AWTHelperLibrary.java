package com.teamdev.jxbrowser.internal;

import com.teamdev.jxbrowser.internal.util.Preconditions;
import com.teamdev.jxbrowser.os.Environment;

import java.awt.Window;
import java.io.File;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.HashMap;
import java.util.Map;

/**
 * A JNI library that provides native methods required by JxBrowser API in AWT.
 */
public final class AWTHelperLibrary extends JniLibrary {

    /**
     * Holds one library per absolute directory path, so each directory is wrapped only once.
     */
    private static final Map<String, AWTHelperLibrary>
            libraryPathToAwtHelperLibraryMap = new HashMap<>();

    /**
     * Returns {@code AWTHelperLibrary} for the specified library location.
     *
     * @param libraryDir the directory of the library
     */
    public static AWTHelperLibrary getInstance(File libraryDir) {
        Preconditions.checkNotNull(libraryDir);

        // Keying by absolute path lets relative and absolute forms of the same directory share one
        // entry.
        String libraryPath = libraryDir.getAbsolutePath();
        if (!libraryPathToAwtHelperLibraryMap.containsKey(libraryPath)) {
            // On Windows the AWT and JAWT libraries are loaded before the helper is created.
            if (Environment.isWindows()) {
                AccessController.doPrivileged((PrivilegedAction<Void>) () -> {
                    ensureRequiredLibrariesAreLoaded();
                    return null;
                });
            }
            libraryPathToAwtHelperLibraryMap.put(libraryPath,
                                                 new AWTHelperLibrary(libraryPath));
        }
        return libraryPathToAwtHelperLibraryMap.get(libraryPath);
    }

    /**
     * Creates a JNI library with the specified name at the location.
     */
    private AWTHelperLibrary(String libraryPath) {
        super("awt_helper", libraryPath);
    }

    /**
     * Returns the native window handle associated with the given {@code awtWindow}.
     */
    public native long getWindowHandle(Window awtWindow);

    /**
     * Preloads the AWT and JAWT libraries, ignoring load failures.
     */
    private static void ensureRequiredLibrariesAreLoaded() {
        // Each load is tried on its own, so a missing awt library does not stop the attempt to
        // load jawt.
        try {
            System.loadLibrary("awt");
        } catch (UnsatisfiedLinkError ignored) {
        }
        try {
            System.loadLibrary("jawt");
        } catch (UnsatisfiedLinkError ignored) {
        }
    }
}
