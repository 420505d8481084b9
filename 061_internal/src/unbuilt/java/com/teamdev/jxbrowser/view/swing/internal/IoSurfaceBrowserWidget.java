/*
 * Supplies OffScreenBrowserWidget with an IoSurfaceRenderWidget for each render widget, differing
 * from Graphics2dBrowserWidget only in that choice of component.
 */
package com.teamdev.jxbrowser.view.swing.internal;

import com.teamdev.jxbrowser.browser.internal.BrowserImpl;
import com.teamdev.jxbrowser.browser.internal.RenderWidget;

import javax.swing.JComponent;

public final class IoSurfaceBrowserWidget extends OffScreenBrowserWidget
{

    public IoSurfaceBrowserWidget(BrowserImpl browser)
    {
        super(browser);
    }

    @Override
    JComponent createRenderWidget(RenderWidget renderWidget)
    {
        return new IoSurfaceRenderWidget(renderWidget);
    }
}
