/*
 * Shows browser output inside an SWT widget through a native NsView, which is fed focus changes,
 * pop-up dialogs and rendered frames from the browser widget. The constructor subscribes to focus
 * and web-dialog events, installs frame callbacks chosen by the engine's rendering mode, then
 * shows the view. close() releases those subscriptions and the NsView before the superclass
 * closes. Show and hide return early when already in that state, and size changes reach the NsView
 * once it exists.
 */
package com.teamdev.jxbrowser.view.swt.internal;

import com.teamdev.jxbrowser.browser.event.FocusGained;
import com.teamdev.jxbrowser.browser.event.FocusLost;
import com.teamdev.jxbrowser.browser.internal.BrowserImpl;
import com.teamdev.jxbrowser.browser.internal.BrowserWidget;
import com.teamdev.jxbrowser.browser.internal.WebDialog;
import com.teamdev.jxbrowser.browser.internal.callback.PaintCallback;
import com.teamdev.jxbrowser.browser.internal.callback.UpdateLayerCallback;
import com.teamdev.jxbrowser.browser.internal.callback.UpdateSurfaceCallback;
import com.teamdev.jxbrowser.browser.internal.rpc.Paint;
import com.teamdev.jxbrowser.browser.internal.rpc.PaintRequest;
import com.teamdev.jxbrowser.browser.internal.rpc.UpdateLayer;
import com.teamdev.jxbrowser.browser.internal.rpc.UpdateSurface;
import com.teamdev.jxbrowser.browser.internal.rpc.WebDialogCreated;
import com.teamdev.jxbrowser.engine.EngineOptions;
import com.teamdev.jxbrowser.engine.RenderingMode;
import com.teamdev.jxbrowser.engine.internal.EngineImpl;
import com.teamdev.jxbrowser.event.Subscription;
import com.teamdev.jxbrowser.ui.Rect;
import com.teamdev.jxbrowser.view.internal.mac.NsView;
import com.teamdev.jxbrowser.view.swt.BrowserView;

import org.eclipse.swt.graphics.Rectangle;

final class IoSurfaceRenderWidget extends OffScreenRenderWidget {

    private final NsView nsView;
    private final Subscription webDialogCreated;
    private final Subscription focusGained;
    private final Subscription focusLost;

    IoSurfaceRenderWidget(BrowserView parent, BrowserWidget widget) {
        super(parent, widget);
        nsView = new NsView(widget);

        BrowserImpl browser = widget.browser();
        focusGained = browser.on(FocusGained.class, e -> nsView.notifyFocusGained());
        focusLost = browser.on(FocusLost.class, e -> nsView.notifyFocusLost());

        // Each created dialog gets its own view; the native handle is read when the event arrives,
        // while showing the dialog is deferred through SafeExecutor.asyncExec.
        webDialogCreated = widget.on(WebDialogCreated.class, event -> {
            WebDialog webDialog = new WebDialog(browser, event.getWebDialogId());
            IoSurfaceWebDialogView webDialogView =
                    new IoSurfaceWebDialogView(browserWidget(), this, webDialog);
            long nsViewId = nativeHandle();
            SafeExecutor.asyncExec(this, () -> webDialogView.show(nsViewId, event.getInitialBounds()));
        });

        EngineImpl engine = browser.engine();
        EngineOptions engineOptions = engine.options();
        // In OFF_SCREEN mode only the paint callback is installed, passing the frame's memory id
        // to the NsView; any other mode installs the surface and layer callbacks instead, which
        // take a surface id or a context id.
        if (engineOptions.renderingMode() == RenderingMode.OFF_SCREEN) {
            widget.set(PaintCallback.class, (PaintCallback) params -> {
                PaintRequest request = params.getPaintRequest();
                nsView.updateSurface(request.getViewSize(), request.getScaleFactor(),
                                     request.getMemoryId(), false);
                // Called after the NsView has the new frame, so the painted notification never
                // runs ahead of the surface update.
                widget.onPainted();
                return Paint.Response.newBuilder().build();
            });
        } else {
            widget.set(UpdateSurfaceCallback.class, (UpdateSurfaceCallback) params -> {
                UpdateSurface.Request request = params;
                nsView.updateSurface(request.getSurfaceId(), request.getScaleFactor());
                return UpdateSurface.Response.newBuilder().build();
            });
            widget.set(UpdateLayerCallback.class, (UpdateLayerCallback) params -> {
                UpdateLayer.Request request = params;
                nsView.setNsViewLayer(request.getContextId(), request.getScaleFactor());
                return UpdateLayer.Response.newBuilder().build();
            });
        }
        // Runs last, after the callbacks are in place.
        showRenderWidget();
    }

    @Override
    protected void close() {
        // Subscriptions are dropped before the NsView is closed so that no focus or dialog handler
        // reaches a closed view.
        webDialogCreated.unsubscribe();
        focusGained.unsubscribe();
        focusLost.unsubscribe();
        nsView.close();
        super.close();
    }

    @Override
    protected void showRenderWidget() {
        // Returning early keeps nsView.show and attach from running twice.
        if (isShown()) {
            return;
        }
        super.showRenderWidget();
        Rectangle bounds = getBounds();
        // The NsView receives only the widget's width and height; the x and y of the bounds are
        // not passed.
        nsView.show(nativeHandle(), Rect.of(bounds.width, bounds.height));
        browserWidget().attach(0L);
    }

    @Override
    protected void hideRenderWidget() {
        if (!isShown()) {
            return;
        }
        // The NsView is hidden before the superclass hides the widget, the reverse of the order in
        // showRenderWidget.
        nsView.hide();
        super.hideRenderWidget();
    }

    @Override
    public void setBounds(Rectangle r) {
        super.setBounds(r);
        // May be called by the superclass constructor before nsView is assigned.
        if (nsView != null) {
            // As in showRenderWidget, only width and height are forwarded.
            nsView.updateBounds(Rect.of(r.width, r.height));
        }
    }
}
