package com.teamdev.jxbrowser.view.javafx.internal.offscreen;

import com.teamdev.jxbrowser.browser.internal.BrowserWidget;
import com.teamdev.jxbrowser.view.javafx.BrowserView;

import javafx.beans.value.ObservableValue;
import javafx.scene.layout.Pane;

/**
 * The widget of the hardware-accelerated mode on macOS, where the engine shares its frames as
 * IOSurfaces that a native view over the node shows. macOS, its IOSurfaces and native views are
 * not here: this widget tracks the view, places the engine's widget and passes the input, and
 * its node stays empty.
 */
public final class IoSurfaceRenderWidget extends OffScreenRenderWidget<Pane> {

    public IoSurfaceRenderWidget(BrowserWidget widget, BrowserView browserView) {
        super(widget, browserView, IoSurfaceRenderWidget::newPane);
    }

    private static ContentNode<Pane> newPane() {
        Pane pane = new Pane();
        return new ContentNode<Pane>() {
            @Override
            public Pane toolkitNode() {
                return pane;
            }

            @Override
            public ObservableValue<Number> widthProperty() {
                return pane.widthProperty();
            }

            @Override
            public ObservableValue<Number> heightProperty() {
                return pane.heightProperty();
            }
        };
    }

    @Override
    protected boolean trackSizeWhenHidden() {
        return true;
    }
}
