/*
 * A drop-down variant of Graphics2DRenderWidget that turns off window listening and bounds updates
 * by overriding them as no-ops. On close it also closes the wrapped RenderWidget, after the
 * superclass close has run.
 */
package com.teamdev.jxbrowser.view.javafx.internal;

import com.teamdev.jxbrowser.browser.internal.RenderWidget;

public final class Graphics2DDropDownWidget extends Graphics2DRenderWidget {

    Graphics2DDropDownWidget(RenderWidget renderWidget) {
        super(renderWidget);
    }

    @Override
    protected void close() {
        super.close();
        getRenderWidget().close();
    }

    @Override
    protected void addWindowListeners() {
        // Do nothing
    }

    @Override
    protected void removeWindowListeners() {
        // Do nothing
    }

    @Override
    protected void updateWidgetBounds() {
        // Do nothing
    }
}
