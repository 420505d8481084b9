package com.teamdev.jxbrowser.view.swing.internal;

import com.teamdev.jxbrowser.browser.internal.RenderWidget;

/**
 * An extended {@link Graphics2dRenderWidget} which doesn't add any window listeners
 * and doesn't update the render widget bounds.
 */
public final class Graphics2dDropDownWidget extends Graphics2dRenderWidget {

    Graphics2dDropDownWidget(RenderWidget renderWidget) {
        super(renderWidget);
    }

    /**
     * After the base-class cleanup, closing also closes the wrapped render widget.
     */
    @Override
    public void close() {
        super.close();
        getRenderWidget().close();
    }

    /**
     * These are intentionally empty: a drop-down neither tracks its window nor pushes bounds to
     * its render widget.
     */
    @Override
    protected void addWindowListeners() {
    }

    @Override
    protected void removeWindowListeners() {
    }

    @Override
    protected void updateRenderWidgetBounds() {
    }
}
