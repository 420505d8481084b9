/*
 * Stand-in for the library's native Windows message-loop helper (part of a JNI library shipped
 * with the engine's binaries, not available here): it is supported on no system here, so the
 * views never mark a thread.
 */
package com.teamdev.jxbrowser.internal.platform.win;

public final class MessageLoopHelper {

    private MessageLoopHelper() {
    }

    public static boolean isSupported() {
        return false;
    }

    /**
     * Marks the calling thread as the one that runs the Windows message loop; nothing here.
     */
    public static void markAsMessageLoopThread() {
    }
}
