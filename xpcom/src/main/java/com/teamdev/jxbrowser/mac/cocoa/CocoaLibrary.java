/*
 * Declares static native entry points for the Cocoa side, all backed by the jxbrowser.dylib
 * library.
 */
package com.teamdev.jxbrowser.mac.cocoa;

import com.jniwrapper.DefaultLibraryLoader;

public class CocoaLibrary {
    // ------------------------------------------------------------------------
    // Static Blocks
    // ------------------------------------------------------------------------

    static {
        // Runs once when the class is initialized, so the library is loaded before any native
        // method below can be called.
        DefaultLibraryLoader.getInstance().loadLibrary("jxbrowser.dylib");
    }

    // ------------------------------------------------------------------------
    // Native methods
    // ------------------------------------------------------------------------

    public static native long createNSView();

    public static native void loopRunLoop();

    public static native void lockRunLoop();

    public static native void unlockRunLoop();

}
