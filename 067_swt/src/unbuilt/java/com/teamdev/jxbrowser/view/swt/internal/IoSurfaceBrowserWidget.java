/*
 * Off-screen browser widget whose render widget draws through an IOSurface-backed native view.
 */
package com.teamdev.jxbrowser.view.swt.internal;

import com.teamdev.jxbrowser.browser.internal.BrowserImpl;
import com.teamdev.jxbrowser.browser.internal.RenderWidget;

import org.eclipse.swt.widgets.Composite;

/**
 * Creates MacOS-specific {@link OffScreenBrowserWidget} based on the {@code IOSurface} graphic
 * framework.
 */
public final class IoSurfaceBrowserWidget extends OffScreenBrowserWidget {

    public IoSurfaceBrowserWidget(Composite parent, BrowserImpl browser) {
        super(parent, browser);
    }

    /**
     * The parent's factory hook; it returns the IoSurface-based render canvas for this browser's
     * render widget.
     */
    @Override
    public OffScreenRenderWidget createRenderWidget(Composite parent,
                                                    RenderWidget renderWidget) {
        return new IoSurfaceRenderWidget(parent, renderWidget);
    }
}
