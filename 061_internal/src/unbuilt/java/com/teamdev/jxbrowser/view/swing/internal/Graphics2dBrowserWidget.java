/*
 * Supplies OffScreenBrowserWidget with a Graphics2DRenderWidget for each render widget, so frames
 * arrive as pixel buffers drawn with Graphics2D.
 */
package com.teamdev.jxbrowser.view.swing.internal;

import com.teamdev.jxbrowser.browser.internal.BrowserImpl;
import com.teamdev.jxbrowser.browser.internal.RenderWidget;

import javax.swing.JComponent;

public final class Graphics2dBrowserWidget extends OffScreenBrowserWidget
{

    public Graphics2dBrowserWidget(BrowserImpl browser)
    {
        super(browser);
    }

    @Override
    JComponent createRenderWidget(RenderWidget renderWidget)
    {
        return new Graphics2DRenderWidget(renderWidget);
    }
}
