/*
 * Off-screen render canvas that shows pages through an IoSurface. While shown, each SurfaceUpdated
 * event from the render widget points the native view at the surface named by the event. Hiding
 * unsubscribes and hides the view, and close releases the native resources after the superclass
 * closes.
 */
package com.teamdev.jxbrowser.view.swt.internal;

import com.teamdev.jxbrowser.browser.internal.RenderWidget;
import com.teamdev.jxbrowser.browser.internal.rpc.SurfaceUpdated;
import com.teamdev.jxbrowser.engine.EngineOptions;
import com.teamdev.jxbrowser.engine.internal.EngineImpl;
import com.teamdev.jxbrowser.event.Subscription;

import java.nio.file.Path;

import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;

/**
 * An off-screen rendering canvas displaying web page contents.
 */
public final class IoSurfaceRenderWidget extends OffScreenRenderWidget {

    private final IoSurface ioSurface;
    private Subscription surfaceUpdated;

    /**
     * The Chromium directory from the engine options is used to load the toolkit library that
     * backs the surface.
     */
    IoSurfaceRenderWidget(Composite parent, RenderWidget widget) {
        super(parent, widget);
        EngineImpl engine = widget.browser().engine();
        EngineOptions engineOptions = engine.options();
        Path chromiumDir = engineOptions.chromiumDir();
        ioSurface = new IoSurface(chromiumDir);
    }

    @Override
    public void close() {
        super.close();
        ioSurface.close();
    }

    @Override
    protected void showRenderWidget() {
        // The isShown check makes repeated calls do nothing, so only one surface subscription is
        // made per show.
        if (isShown()) {
            return;
        }
        super.showRenderWidget();
        surfaceUpdated = renderWidget().on(
            SurfaceUpdated.class, event ->
                ioSurface.updateSurface(event.getServiceName()));
        ioSurface.show(this);
    }

    @Override
    protected void hideRenderWidget() {
        if (!isShown()) {
            return;
        }
        // The null check covers the case where no subscription has been made yet.
        if (null != surfaceUpdated) {
            surfaceUpdated.unsubscribe();
        }
        ioSurface.hide();
        super.hideRenderWidget();
    }

    @Override
    public void setBounds(Rectangle r) {
        super.setBounds(r);
        // ioSurface is assigned only after the superclass constructor returns, so a setBounds call
        // made before then must skip it.
        if (null != ioSurface) {
            ioSurface.setBounds(getBounds());
        }
    }

}
