/*
 * Stand-in for the library's macOS IOSurface view (a native layer in the window's NSView, made by
 * the native toolkit library, which is not here; macOS only): it draws nothing, and takes a Mach
 * service until it is closed.
 */
package com.teamdev.jxbrowser.internal;

import com.teamdev.jxbrowser.ui.Rect;

public final class IoSurface {

    private boolean closed;

    public IoSurface(ToolkitLibrary toolkitLibrary) {
    }

    /**
     * Switches to the Mach service of the given name; fails for no name or after close.
     */
    public synchronized boolean updateMachService(String serviceName) {
        return !closed && !serviceName.isEmpty();
    }

    public void updateSurface(String serviceName) {
    }

    public void updateBounds(Rect bounds) {
    }

    /**
     * Shows the surface in the native view {@code parentView} at {@code bounds}.
     */
    public void show(long parentView, Rect bounds) {
    }

    public void hide() {
    }

    public synchronized void close() {
        closed = true;
    }
}
