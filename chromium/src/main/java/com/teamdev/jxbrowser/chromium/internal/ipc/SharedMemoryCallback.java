package com.teamdev.jxbrowser.chromium.internal.ipc;

/**
 * Handed to the native library with each shared-memory connection it opens; the native side calls
 * back through it. No Java code calls its members, so it declares none.
 */
public interface SharedMemoryCallback {
}
