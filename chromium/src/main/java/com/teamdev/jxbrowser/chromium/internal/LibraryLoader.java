package com.teamdev.jxbrowser.chromium.internal;

/**
 * Loads a native library from its full path.
 */
public final class LibraryLoader {

    private LibraryLoader() {
    }

    public static void loadLibrary(String path) {
        System.load(path);
    }
}
