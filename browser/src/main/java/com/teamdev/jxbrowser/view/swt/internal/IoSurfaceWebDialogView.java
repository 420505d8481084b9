/*
 * Shows one Chromium web dialog on macOS in its own NsView, which show places inside the parent
 * widget's NSView. As in the main view, an OFF_SCREEN rendering mode gets shared-memory paint
 * frames, and any other mode gets surface and layer updates. Bounds-updated and closed events from
 * Chromium are passed through SafeExecutor.asyncExec with the parent composite before they reach
 * the NsView. The object registers its handlers in the constructor, and its dialog view appears
 * only when show is called.
 */
package com.teamdev.jxbrowser.view.swt.internal;

import com.teamdev.jxbrowser.browser.internal.BrowserWidget;
import com.teamdev.jxbrowser.browser.internal.WebDialog;
import com.teamdev.jxbrowser.browser.internal.callback.PaintWebDialogCallback;
import com.teamdev.jxbrowser.browser.internal.callback.UpdateWebDialogLayerCallback;
import com.teamdev.jxbrowser.browser.internal.callback.UpdateWebDialogSurfaceCallback;
import com.teamdev.jxbrowser.browser.internal.rpc.DialogBoundsUpdated;
import com.teamdev.jxbrowser.browser.internal.rpc.DialogClosed;
import com.teamdev.jxbrowser.browser.internal.rpc.PaintDialog;
import com.teamdev.jxbrowser.browser.internal.rpc.PaintRequest;
import com.teamdev.jxbrowser.browser.internal.rpc.UpdateDialogLayer;
import com.teamdev.jxbrowser.browser.internal.rpc.UpdateDialogSurface;
import com.teamdev.jxbrowser.deps.com.google.common.base.Preconditions;
import com.teamdev.jxbrowser.engine.EngineOptions;
import com.teamdev.jxbrowser.engine.RenderingMode;
import com.teamdev.jxbrowser.ui.Rect;
import com.teamdev.jxbrowser.view.internal.mac.NsView;

import org.eclipse.swt.widgets.Composite;

final class IoSurfaceWebDialogView {

    private final NsView nsView;

    IoSurfaceWebDialogView(BrowserWidget widget, Composite parent, WebDialog dialog) {
        Preconditions.checkNotNull(parent);
        Preconditions.checkNotNull(dialog);

        // Each dialog gets its own NsView, separate from the main view's.
        this.nsView = new NsView(widget);

        EngineOptions engineOptions = dialog.browser().engine().options();
        if (engineOptions.renderingMode() == RenderingMode.OFF_SCREEN) {
            // The true argument, which the main view's calls don't pass, goes with every NsView
            // call in this dialog.
            dialog.set(PaintWebDialogCallback.class, (PaintWebDialogCallback) params -> {
                PaintRequest request = params.getPaintRequest();
                nsView.updateSurface(request.getViewSize(),
                        request.getScaleFactor(),
                        request.getMemoryId(), true);
                return PaintDialog.Response.newBuilder().build();
            });

        } else {
            dialog.set(UpdateWebDialogSurfaceCallback.class,
                    (UpdateWebDialogSurfaceCallback) params -> {
                        nsView.updateSurface(params.getSurfaceId(), params.getScaleFactor(), true);
                        return UpdateDialogSurface.Response.newBuilder().build();
                    });
            dialog.set(UpdateWebDialogLayerCallback.class,
                    (UpdateWebDialogLayerCallback) params -> {
                        nsView.setNsViewLayer(params.getContextId(), params.getScaleFactor(), true);
                        return UpdateDialogLayer.Response.newBuilder().build();
                    });
        }
        // The parent composite is used only to schedule these updates, so its reference isn't kept
        // as a field.
        dialog.on(DialogBoundsUpdated.class,
                event -> SafeExecutor.asyncExec(parent,
                        () -> nsView.updateBounds(event.getBounds())));
        dialog.on(DialogClosed.class,
                event -> SafeExecutor.asyncExec(parent, nsView::close));
    }

    /**
     * Expects the parent NSView handle and bounds in points; the IoSurfaceRenderWidget reads these
     * and calls this from an asynchronous task.
     */
    void show(long parentNsViewId, Rect boundsInPoints) {
        nsView.show(parentNsViewId, boundsInPoints);
    }
}
