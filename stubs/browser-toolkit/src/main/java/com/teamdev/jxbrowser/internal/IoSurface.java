/*
 * Stand-in for the library's macOS IOSurface view (a native layer in the window's NSView, made by
 * the native toolkit library, which is not here; macOS only): it keeps what the view is told (the
 * Mach service and surface it shows, its bounds, whether it is shown) and draws nothing.
 */
package com.teamdev.jxbrowser.internal;

import com.teamdev.jxbrowser.ui.Rect;

public final class IoSurface {

    private String machService = "";
    private String surface = "";
    private Rect bounds = Rect.of(0, 0, 0, 0);
    private long parentView;
    private boolean closed;

    public IoSurface(ToolkitLibrary toolkitLibrary) {
    }

    /**
     * Switches to the Mach service of the given name; fails for no name or after close.
     */
    public synchronized boolean updateMachService(String serviceName) {
        if (closed || serviceName.isEmpty()) {
            return false;
        }
        machService = serviceName;
        return true;
    }

    public synchronized void updateSurface(String serviceName) {
        surface = serviceName;
    }

    public synchronized void updateBounds(Rect bounds) {
        this.bounds = bounds;
    }

    /**
     * Shows the surface in the native view {@code parentView} at {@code bounds}.
     */
    public synchronized void show(long parentView, Rect bounds) {
        this.parentView = parentView;
        this.bounds = bounds;
    }

    public synchronized void hide() {
        parentView = 0;
    }

    public synchronized void close() {
        hide();
        closed = true;
    }
}
