/*
 * Owns one native NSView and the Mach service whose surface it displays, both handled through
 * ToolkitLibrary. The constructor creates a 1x1 view at the origin. show places the view in the
 * composite's native handle at the composite's size, and hide removes it. setBounds and
 * updateSurface do nothing while the view is hidden. close deletes the view and the current
 * service.
 */
package com.teamdev.jxbrowser.view.swt.internal;

import com.teamdev.jxbrowser.internal.ToolkitLibrary;

import java.nio.file.Path;

import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;

class IoSurface {

    private final ToolkitLibrary toolkit;
    private long nsViewId;
    private String serviceName;
    private boolean visible;

    IoSurface(Path chromiumDir) {
        // An empty name marks that no Mach service has been created yet; updateMachService checks
        // for this before deleting.
        serviceName = "";
        toolkit = ToolkitLibrary.getInstance(chromiumDir);
        nsViewId = toolkit.createNsView(0, 0, 1, 1);
    }

    void close() {
        toolkit.deleteNsView(nsViewId);
        toolkit.deleteMachService(serviceName);
    }

    void show(Composite composite) {
        if (visible) {
            return;
        }
        // Only the width and height are used; the view is placed at (0, 0) within the composite.
        org.eclipse.swt.graphics.Rectangle bounds = composite.getBounds();
        toolkit.showNsView(SwtUtil.getHandle(composite), nsViewId);
        toolkit.setNsViewBounds(nsViewId, 0, 0, bounds.width, bounds.height);
        visible = true;
    }

    void hide() {
        if (!visible) {
            return;
        }
        toolkit.hideNsView(nsViewId);
        visible = false;
    }

    void setBounds(Rectangle bounds) {
        if (!visible) {
            return;
        }
        toolkit.setNsViewBounds(nsViewId, bounds.x, bounds.y, bounds.width, bounds.height);
    }

    /**
     * The service is updated before the view is pointed at the surface named by it.
     */
    void updateSurface(String serviceName) {
        if (!visible) {
            return;
        }
        updateMachService(serviceName);
        toolkit.setNsViewSurface(nsViewId, serviceName);
    }

    /**
     * Example: with the current name "a", passing "a" does nothing, while passing "b" deletes "a",
     * creates "b" and stores it.
     */
    private void updateMachService(String newServiceName) {
        if (serviceName.equals(newServiceName)) {
            return;
        }
        if (!serviceName.isEmpty()) {
            toolkit.deleteMachService(serviceName);
        }
        toolkit.createMachService(newServiceName);
        serviceName = newServiceName;
    }
}
