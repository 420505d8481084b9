package com.teamdev.jxbrowser.view.swing.internal;

import com.teamdev.jxbrowser.browser.internal.WebDialog;
import com.teamdev.jxbrowser.browser.internal.rpc.DialogBoundsUpdated;
import com.teamdev.jxbrowser.browser.internal.rpc.DialogClosed;
import com.teamdev.jxbrowser.deps.com.google.common.base.Preconditions;
import com.teamdev.jxbrowser.internal.IoSurface;
import com.teamdev.jxbrowser.internal.ToolkitLibrary;
import com.teamdev.jxbrowser.ui.Rect;

import java.awt.Point;

import javax.swing.JComponent;

/**
 * A macOS web dialog shown through its own IOSurface in the native view of the window, at its
 * bounds relative to the browser's widget.
 */
final class IoSurfaceWebDialogView {

    private final JComponent parent;
    private final IoSurface ioSurface;

    IoSurfaceWebDialogView(JComponent parent, WebDialog dialog) {
        Preconditions.checkNotNull(parent);
        Preconditions.checkNotNull(dialog);

        this.parent = parent;
        this.ioSurface = new IoSurface(ToolkitLibrary.getInstance(
                dialog.browser().engine().options().chromiumDir()));

        dialog.on(DialogBoundsUpdated.class,
                  event -> ioSurface.updateBounds(relativeToWindow(event.getBounds())));
        dialog.on(DialogClosed.class, event -> ioSurface.close());
    }

    // The dialog's bounds are in the widget; the surface is placed in the window.
    private Rect relativeToWindow(Rect bounds) {
        Point location = SwingUtil.getLocationInWindow(parent);
        return Rect.of(bounds.x() + location.x, bounds.y() + location.y,
                       bounds.width(), bounds.height());
    }

    /**
     * Shows the dialog in the native view {@code parentNsViewId} of the widget's window.
     */
    void show(long parentNsViewId, Rect initialBounds) {
        ioSurface.show(parentNsViewId, relativeToWindow(initialBounds));
    }
}
