/*
 * Sends Runnables to the Cocoa AppKit thread through native code. The static initializer runs
 * before any of these methods, initializing AWT and loading the Objective-C runtime.
 */
package com.teamdev.jxdesktop.macosx;

import com.jniwrapper.Library;
import com.jniwrapper.LibraryNotFoundException;

import java.awt.Toolkit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Runs tasks in the Cocoa AppKit thread.
 */
public class MainMessageLoop {
    private static Logger logger = LoggerFactory.getLogger(MainMessageLoop.class);

    static {
        // Make sure Java AWT toolkit is initialized
        Toolkit.getDefaultToolkit();

        // Load the Objective-C runtime
        try {
            new Library("libobjc.dylib").load();
        } catch (LibraryNotFoundException e) {
            // The failure is only logged, so the class still loads and the native calls are
            // attempted anyway.
            logger.warn("Failed to load Objective-C library. Cocoa stubs may malfunction");
        }
    }

    /**
     * The wait flag is the only difference between invokeAndWait (true) and invokeLater (false).
     */
    private native static void runInAppKitThread(Runnable runnable, boolean wait);

    public native static void runOneIteration();

    public static void invokeAndWait(Runnable r) {
        runInAppKitThread(r, true);
    }

    public static void invokeLater(Runnable r) {
        runInAppKitThread(r, false);
    }
}
