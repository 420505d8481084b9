package com.teamdev.jxbrowser.view.javafx.internal.offscreen;

import com.teamdev.jxbrowser.browser.internal.BrowserWidget;
import com.teamdev.jxbrowser.ui.MouseButton;
import com.teamdev.jxbrowser.ui.Point;
import com.teamdev.jxbrowser.ui.event.MouseDragged;
import com.teamdev.jxbrowser.ui.event.MouseEntered;
import com.teamdev.jxbrowser.ui.event.MouseExited;
import com.teamdev.jxbrowser.ui.event.MouseMoved;
import com.teamdev.jxbrowser.ui.event.MousePressed;
import com.teamdev.jxbrowser.ui.event.MouseReleased;
import com.teamdev.jxbrowser.ui.internal.Geometry;
import com.teamdev.jxbrowser.view.javafx.internal.dnd.DragAndDropBridge;

import java.util.function.UnaryOperator;

import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.scene.input.MouseEvent;

/**
 * Forwards the mouse events of the node the widget's content is in to the widget, with the
 * points converted to the widget's.
 */
final class MouseListener {

    private final BrowserWidget widget;
    private final DragAndDropBridge dnd;
    private final InputMethods inputMethods;
    private final UnaryOperator<Point> pointScale;
    private final UnaryOperator<Point> jfxPanelAdjustment;
    private final EventHandler<MouseEvent> handler = this::handle;
    private Node node;

    private MouseListener(Builder builder) {
        this.widget = builder.widget;
        this.dnd = builder.dnd;
        this.inputMethods = builder.inputMethods;
        this.pointScale = builder.pointScale;
        this.jfxPanelAdjustment = builder.jfxPanelAdjustment;
    }

    static Builder newBuilder(BrowserWidget widget) {
        return new Builder(widget);
    }

    void attach(Node node) {
        detach();
        this.node = node;
        node.addEventHandler(MouseEvent.ANY, handler);
    }

    void detach() {
        if (node != null) {
            node.removeEventHandler(MouseEvent.ANY, handler);
            node = null;
        }
    }

    private void handle(MouseEvent event) {
        // Input that comes after the widget has closed (the window closing) is dropped.
        if (widget.isClosed()) {
            return;
        }
        // A drag the page has started takes the mouse: the event that starts it is not passed on.
        if (dnd.handleMouseEvent(event)) {
            return;
        }
        Point local = localPoint(event);
        Point screen = pointScale.apply(Geometry.newPoint(event.getScreenX(), event.getScreenY()));
        if (event.getEventType() == MouseEvent.MOUSE_PRESSED) {
            widget.dispatch(MousePressed.newBuilder(local)
                                        .button(button(event))
                                        .locationOnScreen(screen)
                                        .clickCount(event.getClickCount())
                                        .keyModifiers(KeyListener.modifiers(event))
                                        .build());
        } else if (event.getEventType() == MouseEvent.MOUSE_RELEASED) {
            widget.dispatch(MouseReleased.newBuilder(local)
                                         .button(button(event))
                                         .locationOnScreen(screen)
                                         .clickCount(event.getClickCount())
                                         .keyModifiers(KeyListener.modifiers(event))
                                         .build());
        } else if (event.getEventType() == MouseEvent.MOUSE_DRAGGED) {
            widget.dispatch(MouseDragged.newBuilder(local)
                                        .button(button(event))
                                        .locationOnScreen(screen)
                                        .keyModifiers(KeyListener.modifiers(event))
                                        .build());
        } else if (event.getEventType() == MouseEvent.MOUSE_MOVED) {
            widget.dispatch(MouseMoved.newBuilder(local).locationOnScreen(screen).build());
        } else if (event.getEventType() == MouseEvent.MOUSE_ENTERED) {
            widget.dispatch(MouseEntered.newBuilder(local).locationOnScreen(screen).build());
        } else if (event.getEventType() == MouseEvent.MOUSE_EXITED) {
            widget.dispatch(MouseExited.newBuilder(local).locationOnScreen(screen).build());
        }
    }

    /**
     * The point in the node, corrected for a scene hosted in an AWT panel, in the widget's units.
     */
    private Point localPoint(MouseEvent event) {
        return pointScale.apply(jfxPanelAdjustment.apply(Geometry.newPoint(event.getX(),
                                                                           event.getY())));
    }

    /**
     * Any button other than none, primary, secondary or middle is unrecognized.
     */
    private static MouseButton button(MouseEvent event) {
        switch (event.getButton()) {
            case NONE:
                return MouseButton.NO_BUTTON;
            case PRIMARY:
                return MouseButton.PRIMARY;
            case SECONDARY:
                return MouseButton.SECONDARY;
            case MIDDLE:
                return MouseButton.MIDDLE;
            default:
                return MouseButton.UNRECOGNIZED;
        }
    }

    static final class Builder {

        private final BrowserWidget widget;
        private DragAndDropBridge dnd;
        private InputMethods inputMethods;
        private UnaryOperator<Point> pointScale = UnaryOperator.identity();
        private UnaryOperator<Point> jfxPanelAdjustment = UnaryOperator.identity();

        private Builder(BrowserWidget widget) {
            this.widget = widget;
        }

        Builder dnd(DragAndDropBridge dnd) {
            this.dnd = dnd;
            return this;
        }

        Builder inputMethods(InputMethods inputMethods) {
            this.inputMethods = inputMethods;
            return this;
        }

        Builder pointScale(UnaryOperator<Point> pointScale) {
            this.pointScale = pointScale;
            return this;
        }

        Builder jfxPanelAdjustment(UnaryOperator<Point> jfxPanelAdjustment) {
            this.jfxPanelAdjustment = jfxPanelAdjustment;
            return this;
        }

        MouseListener build() {
            return new MouseListener(this);
        }
    }
}
