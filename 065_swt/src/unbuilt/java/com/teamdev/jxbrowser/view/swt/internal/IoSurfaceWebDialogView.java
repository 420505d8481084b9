/*
 * Shows one web dialog in its own NsView, nested in the parent's NsView. The engine's rendering
 * mode selects either a paint callback fed with shared-memory frames or a surface callback fed
 * with surface ids. Bounds updates and closing are run through SafeExecutor on the parent's UI
 * thread. The object is not a widget; the owner must call show with the parent NsView id before
 * anything appears.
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

import org.eclipse.swt.widgets.Composite;

final class IoSurfaceWebDialogView {

    private final NsView nsView;

    IoSurfaceWebDialogView(Composite parent, WebDialog dialog) {
        // The parent is used only to schedule bounds and close work on its UI thread.
        Preconditions.checkNotNull(parent);
        Preconditions.checkNotNull(dialog);

        EngineImpl engine = dialog.browser().engine();
        EngineOptions engineOptions = engine.options();
        Path chromiumDir = engineOptions.chromiumDir();
        ToolkitLibrary toolkit = ToolkitLibrary.getInstance(chromiumDir);
        nsView = new NsView(toolkit);

        // Same mode choice as IoSurfaceRenderWidget; both dialog callbacks pass true where the
        // main view passes false.
        if (engineOptions.renderingMode() == RenderingMode.OFF_SCREEN) {
            dialog.set(PaintWebDialogCallback.class, (PaintWebDialogCallback) params -> {
                PaintDialog.Request request = (PaintDialog.Request) params;
                PaintRequest paintRequest = request.getPaintRequest();
                nsView.updateSurface(paintRequest.getViewSize(),
                        paintRequest.getScaleFactor(),
                        paintRequest.getMemoryId(),
                        true);

                PaintDialog.Response response = PaintDialog.Response.newBuilder().build();
                return response;
            });
        } else {
            dialog.set(UpdateWebDialogSurfaceCallback.class, (UpdateWebDialogSurfaceCallback) params -> {
                UpdateDialogSurface.Request request = (UpdateDialogSurface.Request) params;
                nsView.updateSurface(request.getSurfaceId(), request.getScaleFactor(), true);
                UpdateDialogSurface.Response response = UpdateDialogSurface.Response.newBuilder().build();
                return response;
            });
        }

        // Bounds are passed to the NsView as given, with no scale conversion here.
        dialog.on(DialogBoundsUpdated.class, given -> {
            DialogBoundsUpdated event = (DialogBoundsUpdated) given;
            SafeExecutor.asyncExec(parent, () -> nsView.updateBounds(event.getBounds()));
        });

        // Closing releases the NsView; this object holds no other resource.
        dialog.on(DialogClosed.class, given0 -> SafeExecutor.asyncExec(parent, nsView::close));
    }

    /**
     * Attaches the dialog's NsView under the given parent id, with bounds in points.
     */
    void show(long parentNsViewId, Rect boundsInPoints) {
        nsView.show(parentNsViewId, boundsInPoints);
    }
}
