/*
 * Shows browser content in an NsView attached to this widget's native handle. The engine's
 * rendering mode selects the callback: in OFF_SCREEN mode PaintCallback passes each shared-memory
 * frame to the NsView, otherwise UpdateSurfaceCallback passes a surface id. Show and hide attach
 * and detach the NsView, and setBounds keeps its size in step with the widget. Each web dialog
 * gets an IoSurfaceWebDialogView, shown inside this widget's handle. close() releases the
 * subscription and the NsView before the superclass.
 */
package com.teamdev.jxbrowser.view.swt.internal;

import com.teamdev.jxbrowser.browser.internal.BrowserImpl;
import com.teamdev.jxbrowser.browser.internal.BrowserWidget;
import com.teamdev.jxbrowser.browser.internal.WebDialog;
import com.teamdev.jxbrowser.browser.internal.callback.PaintCallback;
import com.teamdev.jxbrowser.browser.internal.callback.UpdateSurfaceCallback;
import com.teamdev.jxbrowser.browser.internal.rpc.Paint;
import com.teamdev.jxbrowser.browser.internal.rpc.PaintRequest;
import com.teamdev.jxbrowser.browser.internal.rpc.UpdateSurface;
import com.teamdev.jxbrowser.browser.internal.rpc.WebDialogCreated;
import com.teamdev.jxbrowser.engine.EngineOptions;
import com.teamdev.jxbrowser.engine.RenderingMode;
import com.teamdev.jxbrowser.engine.internal.EngineImpl;
import com.teamdev.jxbrowser.event.Subscription;
import com.teamdev.jxbrowser.internal.ToolkitLibrary;
import com.teamdev.jxbrowser.ui.Rect;
import com.teamdev.jxbrowser.view.internal.mac.NsView;
import com.teamdev.jxbrowser.view.swt.BrowserView;

import java.nio.file.Path;

import org.eclipse.swt.graphics.Rectangle;

/**
 * The rendering implementation that displays the browser content in a native {@link NsView}.
 */
final class IoSurfaceRenderWidget extends OffScreenRenderWidget {

    private final NsView nsView;

    /**
     * Used to create web dialog view when a web dialog is opened.
     */
    private final Subscription webDialogCreated;

    IoSurfaceRenderWidget(BrowserView parent, BrowserWidget browserWidget) {
        super(parent, browserWidget);

        BrowserImpl browser = browserWidget.browser();
        EngineImpl engine = browser.engine();
        EngineOptions engineOptions = engine.options();
        Path chromiumDir = engineOptions.chromiumDir();
        ToolkitLibrary toolkit = ToolkitLibrary.getInstance(chromiumDir);
        // Built from the toolkit library of the engine's Chromium directory; every callback, show,
        // hide and resize goes through it.
        nsView = new NsView(toolkit);

        this.webDialogCreated = browserWidget.on(WebDialogCreated.class, given -> {
            WebDialogCreated event = (WebDialogCreated) given;
            WebDialog webDialog = new WebDialog(browser, event.getWebDialogId());
            IoSurfaceWebDialogView webDialogView = new IoSurfaceWebDialogView(this, webDialog);
            // The handle is read when the event arrives, and only the show call is deferred to the
            // UI thread.
            long nsViewId = nativeHandle();
            SafeExecutor.asyncExec(this, () -> webDialogView.show(nsViewId, event.getInitialBounds()));
        });

        // In OFF_SCREEN mode frames arrive as shared-memory bitmaps; in any other mode they arrive
        // as surface ids.
        if (engineOptions.renderingMode() == RenderingMode.OFF_SCREEN) {
            browserWidget.set(PaintCallback.class, (PaintCallback) params -> {
                Paint.Request request = (Paint.Request) params;
                PaintRequest paintRequest = request.getPaintRequest();
                nsView.updateSurface(paintRequest.getViewSize(), paintRequest.getScaleFactor(),
                        paintRequest.getMemoryId(), false);
                // onPainted is called right after the surface update, since no SWT paint event
                // follows.
                browserWidget.onPainted();
                return Paint.Response.newBuilder().build();
            });
        } else {
            browserWidget.set(UpdateSurfaceCallback.class, (UpdateSurfaceCallback) params -> {
                UpdateSurface.Request request = (UpdateSurface.Request) params;
                // Only the surface id and scale factor are passed; no view size is needed in this
                // mode.
                nsView.updateSurface(request.getSurfaceId(), request.getScaleFactor());
                return UpdateSurface.Response.newBuilder().build();
            });
        }
        // Called last, after the callbacks are set, so the widget shows content from creation.
        showRenderWidget();
    }

    @Override
    protected void close() {
        webDialogCreated.unsubscribe();
        nsView.close();
        super.close();
    }

    @Override
    protected void showRenderWidget() {
        // Repeated show calls return here, so the NsView is not attached twice.
        if (isShown()) {
            return;
        }
        super.showRenderWidget();
        Rectangle bounds = getBounds();
        // The NsView gets only the widget's width and height, with no offset inside the native
        // handle.
        nsView.show(nativeHandle(), Rect.of(bounds.width, bounds.height));
        browserWidget().attach(0L);
    }

    @Override
    protected void hideRenderWidget() {
        if (!isShown()) {
            return;
        }
        // The NsView is hidden before the superclass hides the widget.
        nsView.hide();
        super.hideRenderWidget();
    }

    @Override
    public void setBounds(Rectangle r) {
        super.setBounds(r);
        // nsView is null if setBounds runs before the constructor assigns it; in that case only
        // the SWT bounds change.
        if (nsView != null) {
            nsView.updateBounds(Rect.of(r.width, r.height));
        }
    }
}
