/*
 * Hosts browser content on macOS by putting a native NSView, wrapped in NsView, inside an SWT
 * widget. The engine's rendering mode decides how frames arrive. In OFF_SCREEN mode the paint
 * callback passes shared-memory frames to the NsView. In every other mode the surface and layer
 * callbacks pass a surface id or a layer context id instead. Showing, hiding, resizing and closing
 * the widget are each passed on to the NsView, and web dialogs get their own NsView attached to
 * this widget's native view.
 */
package com.teamdev.jxbrowser.view.swt.internal;

import com.teamdev.jxbrowser.browser.internal.BrowserImpl;
import com.teamdev.jxbrowser.browser.internal.BrowserWidget;
import com.teamdev.jxbrowser.browser.internal.WebDialog;
import com.teamdev.jxbrowser.browser.internal.callback.CreateWebDialogCallback;
import com.teamdev.jxbrowser.browser.internal.callback.PaintCallback;
import com.teamdev.jxbrowser.browser.internal.callback.UpdateLayerCallback;
import com.teamdev.jxbrowser.browser.internal.callback.UpdateSurfaceCallback;
import com.teamdev.jxbrowser.browser.internal.rpc.CreateWebDialog;
import com.teamdev.jxbrowser.browser.internal.rpc.Paint;
import com.teamdev.jxbrowser.browser.internal.rpc.PaintRequest;
import com.teamdev.jxbrowser.browser.internal.rpc.UpdateLayer;
import com.teamdev.jxbrowser.browser.internal.rpc.UpdateSurface;
import com.teamdev.jxbrowser.engine.EngineOptions;
import com.teamdev.jxbrowser.engine.RenderingMode;
import com.teamdev.jxbrowser.engine.internal.EngineImpl;
import com.teamdev.jxbrowser.ui.Rect;
import com.teamdev.jxbrowser.view.internal.mac.NsView;
import com.teamdev.jxbrowser.view.swt.BrowserView;

import org.eclipse.swt.graphics.Rectangle;

final class IoSurfaceRenderWidget extends OffScreenRenderWidget {

    private final NsView nsView;

    IoSurfaceRenderWidget(BrowserView parent, BrowserWidget widget) {
        super(parent, widget);
        this.nsView = new NsView(widget);

        BrowserImpl browser = widget.browser();
        // The native handle is read on the callback thread, and showing the dialog's view is
        // passed to SafeExecutor.asyncExec with this widget.
        widget.set(CreateWebDialogCallback.class, (CreateWebDialogCallback) params -> {
            WebDialog webDialog = new WebDialog(browser, params.getWebDialogId());
            IoSurfaceWebDialogView webDialogView = new IoSurfaceWebDialogView(browserWidget(), this, webDialog);
            long nsViewId = nativeHandle();
            SafeExecutor.asyncExec(this, () -> webDialogView.show(nsViewId, params.getInitialBounds()));

            return CreateWebDialog.Response.newBuilder().build();
        });
        EngineImpl engine = browser.engine();
        EngineOptions engineOptions = engine.options();
        // Only one set of frame callbacks is registered, chosen by the engine's rendering mode.
        if (engineOptions.renderingMode() == RenderingMode.OFF_SCREEN) {
            widget.set(PaintCallback.class, (PaintCallback) params -> {
                PaintRequest request = params.getPaintRequest();
                nsView.updateSurface(request.getViewSize(),
                        request.getScaleFactor(),
                        request.getMemoryId(), false);
                // In this mode, writing the surface is itself the paint, so onPainted is reported
                // at once.
                widget.onPainted();
                return Paint.Response.newBuilder().build();
            });
        } else {
            widget.set(UpdateSurfaceCallback.class, (UpdateSurfaceCallback) params -> {
                nsView.updateSurface(params.getSurfaceId(), params.getScaleFactor());
                return UpdateSurface.Response.newBuilder().build();
            });

            widget.set(UpdateLayerCallback.class, (UpdateLayerCallback) params -> {
                nsView.setNsViewLayer(params.getContextId(), params.getScaleFactor());
                return UpdateLayer.Response.newBuilder().build();
            });
        }
        // Unlike the Linux and Windows widget, this one shows itself as soon as it is built.
        showRenderWidget();
    }

    @Override
    protected void close() {
        browserWidget().remove(CreateWebDialogCallback.class);
        nsView.close();
        super.close();
    }

    @Override
    protected void showRenderWidget() {
        // Repeated calls are ignored, so the NsView is attached only once per show.
        if (isShown()) return;
        super.showRenderWidget();
        Rectangle bounds = getBounds();
        // The NsView is sized from the widget's bounds at the time of showing; later changes come
        // through setBounds.
        nsView.show(nativeHandle(), Rect.of(bounds.width, bounds.height));
        browserWidget().attach(0);
    }

    @Override
    protected void hideRenderWidget() {
        if (!isShown()) return;
        nsView.hide();
        super.hideRenderWidget();
    }

    @Override
    public void setBounds(Rectangle r) {
        super.setBounds(r);
        // The NsView is still null if setBounds runs during the super constructor, before the
        // field is assigned.
        if (nsView != null) {
            nsView.updateBounds(Rect.of(r.width, r.height));
        }
    }
}
