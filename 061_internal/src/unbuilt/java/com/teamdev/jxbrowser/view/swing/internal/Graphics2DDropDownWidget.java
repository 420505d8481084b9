package com.teamdev.jxbrowser.view.swing.internal;

import com.teamdev.jxbrowser.browser.internal.RenderWidget;

/**
 * Render widget for a child drop-down. Chromium places it, so it neither sizes its render widget
 * nor tracks window events.
 */
public final class Graphics2DDropDownWidget extends Graphics2DRenderWidget
{

    Graphics2DDropDownWidget(RenderWidget renderWidget)
    {
        super(renderWidget);
    }

    @Override
    protected void close()
    {
        super.close();
        // Also closes the underlying render widget, after the base cleanup.
        getRenderWidget().close();
    }

    @Override
    protected void addWindowListeners()
    {
        // Don't add window listeners for child widgets.
    }

    @Override
    protected void removeWindowListeners()
    {
        // Don't remove window listeners for child widgets.
    }

    @Override
    protected void updateRenderWidgetBounds()
    {
        // We don't resize render widget of child widgets.
        // The bounds are defined by Chromium and that's where
        // they are located. We need only to show them.
    }
}
