package com.teamdev.jxbrowser.view.javafx.internal.offscreen;

import com.teamdev.jxbrowser.browser.internal.BrowserWidget;
import com.teamdev.jxbrowser.os.Environment;
import com.teamdev.jxbrowser.ui.Point;
import com.teamdev.jxbrowser.ui.event.MouseWheel;
import com.teamdev.jxbrowser.ui.internal.Geometry;

import java.util.function.UnaryOperator;

import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.scene.input.ScrollEvent;

/**
 * Forwards the scroll gestures over the node the widget's content is in to the widget as mouse
 * wheel events.
 */
final class ScrollListener {

    private final BrowserWidget widget;
    private final UnaryOperator<Point> pointScale;
    private final UnaryOperator<Point> jfxPanelAdjustment;
    private final EventHandler<ScrollEvent> handler = this::handle;
    private Node node;

    private ScrollListener(Builder builder) {
        this.widget = builder.widget;
        this.pointScale = builder.pointScale;
        this.jfxPanelAdjustment = builder.jfxPanelAdjustment;
    }

    static Builder newBuilder(BrowserWidget widget) {
        return new Builder(widget);
    }

    void attach(Node node) {
        detach();
        this.node = node;
        node.addEventHandler(ScrollEvent.SCROLL, handler);
    }

    void detach() {
        if (node != null) {
            node.removeEventHandler(ScrollEvent.SCROLL, handler);
            node = null;
        }
    }

    private void handle(ScrollEvent event) {
        // Input that comes after the widget has closed (the window closing) is dropped.
        if (widget.isClosed()) {
            return;
        }
        // A horizontal delta that truncates to zero does not count, so the scroll is vertical;
        // with Shift down it is horizontal.
        boolean horizontal = event.isShiftDown() || (int) event.getDeltaX() != 0;
        int delta = (int) (horizontal ? event.getDeltaX() : event.getDeltaY());
        // The pixels per scrollbar line are 2 on Windows and 1 on other systems.
        int scrollbarPixelsPerLine = Environment.isWindows() ? 2 : 1;
        Point local = pointScale.apply(jfxPanelAdjustment.apply(
                Geometry.newPoint(event.getX(), event.getY())));
        Point screen = pointScale.apply(Geometry.newPoint(event.getScreenX(), event.getScreenY()));
        widget.dispatch(MouseWheel.newBuilder(local)
                                  .locationOnScreen(screen)
                                  .unitsToScroll(delta)
                                  .horizontalScroll(horizontal)
                                  .keyModifiers(KeyListener.modifiers(event))
                                  .scrollbarPixelsPerLine(scrollbarPixelsPerLine)
                                  .build());
        event.consume();
    }

    static final class Builder {

        private final BrowserWidget widget;
        private UnaryOperator<Point> pointScale = UnaryOperator.identity();
        private UnaryOperator<Point> jfxPanelAdjustment = UnaryOperator.identity();

        private Builder(BrowserWidget widget) {
            this.widget = widget;
        }

        Builder pointScale(UnaryOperator<Point> pointScale) {
            this.pointScale = pointScale;
            return this;
        }

        Builder jfxPanelAdjustment(UnaryOperator<Point> jfxPanelAdjustment) {
            this.jfxPanelAdjustment = jfxPanelAdjustment;
            return this;
        }

        ScrollListener build() {
            return new ScrollListener(this);
        }
    }
}
