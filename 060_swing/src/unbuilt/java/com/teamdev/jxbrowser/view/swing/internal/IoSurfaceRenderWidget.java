package com.teamdev.jxbrowser.view.swing.internal;

import com.teamdev.jxbrowser.browser.internal.RenderWidget;
import com.teamdev.jxbrowser.browser.internal.rpc.SurfaceUpdated;
import com.teamdev.jxbrowser.engine.EngineOptions;
import com.teamdev.jxbrowser.engine.internal.EngineImpl;
import com.teamdev.jxbrowser.event.Subscription;

import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.nio.file.Path;

import javax.swing.SwingUtilities;

/**
 * An instance of {@link RenderWidget} driven Swing component that draws Chromium frames through
 * an {@link IoSurface}.
 *
 * <p>The {@link IoSurface} is shown in the window of this component and follows the bounds of this
 * component.
 */
public final class IoSurfaceRenderWidget extends OffScreenRenderWidget {

    private final IoSurface ioSurface;
    private final ResizeListener resizeListener;
    private Subscription surfaceUpdated;

    IoSurfaceRenderWidget(RenderWidget renderWidget) {
        super(renderWidget);

        EngineImpl engine = renderWidget.browser().engine();
        EngineOptions engineOptions = engine.options();

        Path chromiumDir = engineOptions.chromiumDir();

        ioSurface = new IoSurface(chromiumDir);
        resizeListener = new ResizeListener();
        surfaceUpdated =
                getRenderWidget().on(SurfaceUpdated.class, event -> ioSurface.updateSurface(event.getServiceName()));
    }

    @Override
    public void close() {
        // Repeated calls return early, so the subscription is unsubscribed once.
        if (isClosed()) {
            return;
        }
        surfaceUpdated.unsubscribe();
        super.close();
    }

    @Override
    protected void showRenderWidget() {
        super.showRenderWidget();

        // The surface is placed in this component's window with window-relative bounds. Resize
        // tracking is added only while the surface is shown.
        ioSurface.show(SwingUtilities.getWindowAncestor(this), getComponentBounds());

        addComponentListener(resizeListener);
    }

    @Override
    protected void hideRenderWidget() {
        // Resize tracking stops before the surface is hidden and starts again on the next show.
        removeComponentListener(resizeListener);
        ioSurface.hide();

        super.hideRenderWidget();
    }

    @Override
    public void setBounds(int x, int y, int width, int height) {
        super.setBounds(x, y, width, height);

        // Covers moves as well as resizes; the resize listener alone would not see a location
        // change. Layout managers, setLocation and setBounds(Rectangle) all end in this setter.
        ioSurface.setBounds(getComponentBounds());
    }

    /**
     * @return this component's bounds in the coordinates of its window.
     */
    private Rectangle getComponentBounds() {
        Rectangle bounds = getBounds();
        // Replaces the parent-relative location with the location in the window.
        bounds.setLocation(SwingUtil.getLocationInWindow(this));
        return bounds;
    }

    /**
     * The widget listens to resize events and tracks changes to its height and width. When those
     * change, the listener will update the {@link #ioSurface}'s bounds.
     */
    private class ResizeListener extends ComponentAdapter {
        @Override
        public void componentResized(ComponentEvent e) {
            ioSurface.setBounds(getComponentBounds());
        }
    }
}
