/*
 * Supplies the off-screen browser widget variant whose rendering node is an IoSurfaceRenderWidget
 * wrapping the given RenderWidget; all other behavior comes from OffScreenBrowserWidget.
 */
package com.teamdev.jxbrowser.view.javafx.internal;

import com.teamdev.jxbrowser.browser.internal.BrowserImpl;
import com.teamdev.jxbrowser.browser.internal.RenderWidget;

import javafx.scene.Node;

public final class IoSurfaceBrowserWidget extends OffScreenBrowserWidget {

    public IoSurfaceBrowserWidget(BrowserImpl browser) {
        super(browser);
    }

    @Override
    Node createRenderWidget(RenderWidget renderWidget) {
        return new IoSurfaceRenderWidget(renderWidget);
    }
}
