/*
 * Shows a web dialog in its own native macOS view placed over the parent widget's window. The
 * constructor registers handlers on the dialog: surface updates go to the native view, bound
 * changes move it, and a close event closes it on the JavaFX thread. Dialog bounds arrive relative
 * to the parent node and are shifted by that node's position in the scene. show() must be called
 * with the window's native handle to place the view.
 */
package com.teamdev.jxbrowser.view.javafx.internal;

import com.teamdev.jxbrowser.browser.internal.WebDialog;
import com.teamdev.jxbrowser.browser.internal.callback.UpdateWebDialogSurfaceCallback;
import com.teamdev.jxbrowser.browser.internal.rpc.DialogBoundsUpdated;
import com.teamdev.jxbrowser.browser.internal.rpc.DialogClosed;
import com.teamdev.jxbrowser.browser.internal.rpc.UpdateDialogSurface;
import com.teamdev.jxbrowser.deps.com.google.common.base.Preconditions;
import com.teamdev.jxbrowser.ui.Rect;
import com.teamdev.jxbrowser.view.internal.mac.NsView;

import javafx.geometry.Bounds;
import javafx.scene.Node;

/**
 * A JxBrowser dialog display based on IOSurface.
 */
public class IoSurfaceWebDialogView {

    /**
     * Used only to turn dialog-relative bounds into scene coordinates.
     */
    private final Node parent;
    private final NsView nsView;

    IoSurfaceWebDialogView(Node parent, WebDialog dialog) {
        Preconditions.checkNotNull(parent);
        Preconditions.checkNotNull(dialog);

        this.parent = parent;
        this.nsView = new NsView();

        // Same surface forwarding as the render widget, with the extra flag set to true for
        // dialogs.
        dialog.set(UpdateWebDialogSurfaceCallback.class, params -> {
            nsView.updateSurface(params.getSurfaceId(),
                                 params.getScaleFactor(),
                                 true);
            return UpdateDialogSurface.Response.newBuilder().build();
        });

        dialog.on(DialogBoundsUpdated.class, event -> {
            nsView.updateBounds(
                    centeredRelativeToWindowRect(event.getBounds())
            );
        });

        dialog.on(DialogClosed.class, dialogClosed -> {
            // The native view is closed on the JavaFX thread, after earlier queued work.
            Platform.runLater(nsView::close);
        });
    }

    private Rect centeredRelativeToWindowRect(Rect bounds) {
        // For example, a parent at scene (20, 40) and dialog bounds (100, 50, 300, 200) give (120,
        // 90, 300, 200). The parent's scene offset is truncated to whole pixels.
        Bounds parentBoundsInScene = parent.localToScene(parent.getBoundsInLocal());
        int x = bounds.x() + (int) parentBoundsInScene.getMinX();
        int y = bounds.y() + (int) parentBoundsInScene.getMinY();
        return Rect.of(x, y, bounds.width(), bounds.height());
    }

    public void show(long parentNsViewId, Rect initialBounds) {
        nsView.show(parentNsViewId, centeredRelativeToWindowRect(initialBounds));
    }
}
