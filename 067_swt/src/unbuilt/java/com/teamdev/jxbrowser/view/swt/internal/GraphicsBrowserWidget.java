package com.teamdev.jxbrowser.view.swt.internal;

import com.teamdev.jxbrowser.browser.internal.BrowserImpl;
import com.teamdev.jxbrowser.browser.internal.RenderWidget;

import org.eclipse.swt.widgets.Composite;

/**
 * An off-screen browser widget that draws its content using the {@link GraphicsRenderWidget}.
 */
public class GraphicsBrowserWidget extends OffScreenBrowserWidget {

    /**
     * Creates new instance with the passed parameters.
     */
    public GraphicsBrowserWidget(Composite parent, BrowserImpl browser) {
        super(parent, browser);
    }

    /**
     * Makes this off-screen widget paint through the SWT Graphics API.
     */
    @Override
    OffScreenRenderWidget createRenderWidget(Composite browserWidget,
                                             RenderWidget renderWidget) {
        return new GraphicsRenderWidget(browserWidget, renderWidget);
    }
}
