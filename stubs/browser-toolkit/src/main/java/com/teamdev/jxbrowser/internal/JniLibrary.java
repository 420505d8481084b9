/*
 * Stand-in for the library's base of its JNI libraries (the native libraries ship with the engine's
 * binaries, which are not here): it loads no native code, so a native method of a library built
 * on it (AWTHelperLibrary.getWindowHandle) fails with UnsatisfiedLinkError when called. The Linux
 * off-screen views call none of them; the Swing view's hardware-accelerated (windowed) widget does.
 */
package com.teamdev.jxbrowser.internal;

public abstract class JniLibrary {

    /**
     * A library {@code name} in {@code libraryPath}: nothing is loaded.
     */
    protected JniLibrary(String name, String libraryPath) {
    }
}
