/*
 * Shows a native view inside a window at given bounds, backed by a named surface. show creates the
 * view from the window's handle and applies any stored service name, and hide deletes the view.
 * The visible flag guards every native call, so setBounds and updateSurface touch the view only
 * while it exists.
 */
package com.teamdev.jxbrowser.view.swing.internal;

import com.teamdev.jxbrowser.internal.AWTHelperLibrary;
import com.teamdev.jxbrowser.internal.ToolkitLibrary;

import java.awt.Rectangle;
import java.awt.Window;
import java.nio.file.Path;

class IoSurface {

    private final AWTHelperLibrary awtHelper;
    private final ToolkitLibrary toolkit;
    /**
     * Empty means no surface name has been given yet, and show then skips setting a surface.
     */
    private String serviceName = "";
    private boolean visible;
    private long nsViewHandle;

    IoSurface(Path chromiumDir) {
        this.awtHelper = AWTHelperLibrary.getInstance(chromiumDir.toFile());
        this.toolkit = ToolkitLibrary.getInstance(chromiumDir);
    }

    void show(Window window, Rectangle bounds) {
        if (visible) {
            return;
        }

        // A null window leaves visible false, so a later show can still create the view.
        if (window != null) {
            final long windowHandle = awtHelper.getWindowHandle(window);
            nsViewHandle = toolkit.createNsView(windowHandle, bounds.x, bounds.y, bounds.width,
                                                bounds.height);
            if (!serviceName.isEmpty()) {
                toolkit.setNsViewSurface(nsViewHandle, serviceName);
            }
            visible = true;
        }
    }

    void hide() {
        if (!visible) {
            return;
        }

        toolkit.deleteNsView(nsViewHandle);
        visible = false;
    }

    void setBounds(Rectangle bounds) {
        if (!visible) {
            return;
        }

        toolkit.setNsViewBounds(nsViewHandle, bounds.x, bounds.y, bounds.width, bounds.height);
    }

    /**
     * The name is kept even while hidden, so the next show applies it to the newly created view.
     */
    void updateSurface(String serviceName) {
        this.serviceName = serviceName;

        if (visible) {
            toolkit.setNsViewSurface(nsViewHandle, serviceName);
        }
    }
}
