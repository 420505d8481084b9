/*
 * Supplies the off-screen browser widget variant whose rendering node is a Graphics2DRenderWidget
 * wrapping the given RenderWidget; everything else is inherited from OffScreenBrowserWidget.
 */
package com.teamdev.jxbrowser.view.javafx.internal;

import com.teamdev.jxbrowser.browser.internal.BrowserImpl;
import com.teamdev.jxbrowser.browser.internal.RenderWidget;

import javafx.scene.Node;

public final class Graphics2DBrowserWidget extends OffScreenBrowserWidget {

    public Graphics2DBrowserWidget(BrowserImpl browser) {
        super(browser);
    }

    @Override
    Node createRenderWidget(RenderWidget renderWidget) {
        return new Graphics2DRenderWidget(renderWidget);
    }
}
