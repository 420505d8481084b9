/*
 * Mirrors a web dialog's rendered content into a native view placed over an SWT composite and
 * keeps its position in step with the dialog. The constructor registers a content callback on the
 * dialog. In off-screen mode, paint requests pass a memory id to the view. Otherwise, surface
 * updates pass a surface id, and either callback answers with an empty response. Bounds changes
 * and closing arrive as dialog events and are applied to the view through SafeExecutor on the
 * composite. Both show and later bounds updates run through the same placement, so the view lands
 * in the same place either way.
 */
package com.teamdev.jxbrowser.view.swt.internal;

import com.teamdev.jxbrowser.browser.internal.WebDialog;
import com.teamdev.jxbrowser.browser.internal.callback.PaintWebDialogCallback;
import com.teamdev.jxbrowser.browser.internal.callback.UpdateWebDialogSurfaceCallback;
import com.teamdev.jxbrowser.browser.internal.rpc.DialogBoundsUpdated;
import com.teamdev.jxbrowser.browser.internal.rpc.DialogClosed;
import com.teamdev.jxbrowser.browser.internal.rpc.PaintDialog;
import com.teamdev.jxbrowser.browser.internal.rpc.PaintRequest;
import com.teamdev.jxbrowser.browser.internal.rpc.UpdateDialogSurface;
import com.teamdev.jxbrowser.deps.com.google.common.base.Preconditions;
import com.teamdev.jxbrowser.engine.EngineOptions;
import com.teamdev.jxbrowser.engine.RenderingMode;
import com.teamdev.jxbrowser.engine.internal.EngineImpl;
import com.teamdev.jxbrowser.internal.ToolkitLibrary;
import com.teamdev.jxbrowser.ui.Rect;
import com.teamdev.jxbrowser.view.internal.mac.NsView;

import java.nio.file.Path;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

/**
 * Displays a {@link WebDialog} over an SWT composite using a native view.
 */
final class IoSurfaceWebDialogView {
    private final Composite parent;
    private final NsView nsView;

    IoSurfaceWebDialogView(Composite parent, WebDialog dialog) {
        Preconditions.checkNotNull(parent);
        Preconditions.checkNotNull(dialog);

        this.parent = parent;

        EngineImpl engine = dialog.browser().engine();
        EngineOptions engineOptions = engine.options();
        Path chromiumDir = engineOptions.chromiumDir();
        ToolkitLibrary toolkit = ToolkitLibrary.getInstance(chromiumDir);
        this.nsView = new NsView(toolkit);
        // Only one of the two callbacks is registered, chosen by the engine's rendering mode.
        if (engineOptions.renderingMode() == RenderingMode.OFF_SCREEN) {
            dialog.set(PaintWebDialogCallback.class, params -> {
                PaintDialog.Request request = params;
                PaintRequest paintRequest = request.getPaintRequest();
                nsView.updateSurface(paintRequest.getViewSize(),
                        paintRequest.getScaleFactor(),
                        paintRequest.getMemoryId(),
                        true);
                return PaintDialog.Response.newBuilder().build();
            });
        } else {
            dialog.set(UpdateWebDialogSurfaceCallback.class, params -> {
                UpdateDialogSurface.Request request = params;
                nsView.updateSurface(request.getSurfaceId(),
                        request.getScaleFactor(), true);
                return UpdateDialogSurface.Response.newBuilder().build();
            });
        }

        dialog.on(DialogBoundsUpdated.class, event -> {
            // The handler posts the update to the parent, so the SWT location queries inside
            // getTopCenterBoundsInParent run through SafeExecutor rather than on the event's
            // thread.
            SafeExecutor.asyncExec(parent, () -> {
                nsView.updateBounds(getTopCenterBoundsInParent(event.getBounds()));
            });
        });

        dialog.on(DialogClosed.class, event -> {
            SafeExecutor.asyncExec(parent, nsView::close);
        });
    }

    /**
     * Shifts the dialog bounds horizontally by the parent's offset within its shell
     * and places them at the top.
     */
    private Rect getTopCenterBoundsInParent(Rect bounds) {
        Shell shell = parent.getShell();
        Point windowLocationOnScreen = getLocationOnScreenSafe(shell);
        Point parentLocationOnScreen = getLocationOnScreenSafe(parent);

        // For example, a shell at screen (100, 50) and a parent at (130, 90) give an offset of
        // (30, 40). A dialog at x = 200 then lands at x = 230, y = 0, and the vertical offset is
        // unused.
        Point parentLocationOnWindow = new Point(
                parentLocationOnScreen.x - windowLocationOnScreen.x,
                parentLocationOnScreen.y - windowLocationOnScreen.y);

        int x = bounds.origin().x() + parentLocationOnWindow.x;
        return Rect.of(x, 0, bounds.width(), bounds.height());
    }

    /**
     * Both branches of the conditional are used. Visible composites are mapped from the same point
     * (1, 1), so that extra pixel cancels in the subtraction. A hidden composite counts as (0, 0),
     * so if only one of shell and parent is hidden, the offset becomes the other's raw screen
     * position.
     */
    private static Point getLocationOnScreenSafe(Composite composite) {
        return composite.isVisible() ? composite.toDisplay(1, 1) : new Point(0, 0);
    }

    /**
     * The bounds are given in points and go through the same horizontal shift as later bounds
     * events.
     */
    void show(long parentNsViewId, Rect boundsInPoints) {
        nsView.show(parentNsViewId, getTopCenterBoundsInParent(boundsInPoints));
    }
}
