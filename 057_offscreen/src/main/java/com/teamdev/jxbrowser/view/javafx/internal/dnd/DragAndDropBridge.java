package com.teamdev.jxbrowser.view.javafx.internal.dnd;

import com.teamdev.jxbrowser.browser.internal.BrowserWidget;
import com.teamdev.jxbrowser.browser.internal.rpc.DropData;
import com.teamdev.jxbrowser.browser.internal.rpc.DropMetadata;
import com.teamdev.jxbrowser.net.internal.rpc.File;
import com.teamdev.jxbrowser.ui.Point;
import com.teamdev.jxbrowser.ui.internal.Geometry;

import java.util.function.UnaryOperator;

import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.scene.input.DragEvent;
import javafx.scene.input.Dragboard;
import javafx.scene.input.TransferMode;

/**
 * Passes a drag from outside over the node the widget's content is in to the widget: its data
 * (URL, text, HTML, files), its position and the operations it allows, and the drop.
 */
public final class DragAndDropBridge {

    private final BrowserWidget widget;
    private final UnaryOperator<Point> pointScale;
    private final EventHandler<DragEvent> handler = this::handle;
    private Node node;
    private volatile boolean externalDragEnabled = true;

    private DragAndDropBridge(Builder builder) {
        this.widget = builder.widget;
        this.pointScale = builder.pointScale;
    }

    public static Builder newBuilder(BrowserWidget widget) {
        return new Builder(widget);
    }

    /**
     * Starts passing the drags over the node, leaving the node it followed before.
     */
    public void attach(Node node) {
        detach();
        this.node = node;
        node.addEventHandler(DragEvent.ANY, handler);
    }

    /**
     * Enables or disables passing the drags that come from outside the application.
     */
    public void setEnabledExternalDrag(boolean enabled) {
        externalDragEnabled = enabled;
    }

    public void detach() {
        if (node != null) {
            node.removeEventHandler(DragEvent.ANY, handler);
            node = null;
        }
    }

    private void handle(DragEvent event) {
        // A drag from outside the application has no source in it.
        if (!externalDragEnabled && event.getGestureSource() == null) {
            return;
        }
        Point localPoint = pointScale.apply(Geometry.newPoint(event.getX(), event.getY()));
        Point screenPoint = pointScale.apply(Geometry.newPoint(event.getScreenX(),
                                                               event.getScreenY()));
        int allowed = TransferModes.toDragOperationMask(TransferMode.ANY);
        if (event.getEventType() == DragEvent.DRAG_ENTERED) {
            widget.dragEnter(metadata(event.getDragboard()), localPoint, screenPoint, allowed);
        } else if (event.getEventType() == DragEvent.DRAG_OVER) {
            event.acceptTransferModes(TransferMode.ANY);
            widget.dragOver(localPoint, screenPoint, allowed);
        } else if (event.getEventType() == DragEvent.DRAG_EXITED) {
            widget.dragLeave();
        } else if (event.getEventType() == DragEvent.DRAG_DROPPED) {
            widget.drop(data(event.getDragboard()), localPoint, screenPoint);
            event.setDropCompleted(true);
        } else {
            return;
        }
        event.consume();
    }

    private static DropMetadata metadata(Dragboard dragboard) {
        return DropMetadata.newBuilder()
                           .setContainsUrl(dragboard.hasUrl())
                           .setContainsText(dragboard.hasString())
                           .setContainsHtml(dragboard.hasHtml())
                           .setContainsFiles(dragboard.hasFiles())
                           .build();
    }

    private static DropData data(Dragboard dragboard) {
        DropData.Builder data = DropData.newBuilder();
        if (dragboard.hasUrl()) {
            data.setUrl(dragboard.getUrl());
        }
        if (dragboard.hasString()) {
            data.setText(dragboard.getString());
        }
        if (dragboard.hasHtml()) {
            data.setHtml(dragboard.getHtml());
        }
        if (dragboard.hasFiles()) {
            dragboard.getFiles().forEach(file -> data.addFile(
                    File.newBuilder().setFilePath(file.getAbsolutePath())));
        }
        return data.build();
    }

    public static final class Builder {

        private final BrowserWidget widget;
        private UnaryOperator<Point> pointScale = UnaryOperator.identity();

        private Builder(BrowserWidget widget) {
            this.widget = widget;
        }

        /**
         * The conversion of the node's points to the widget's.
         */
        public Builder pointScale(UnaryOperator<Point> pointScale) {
            this.pointScale = pointScale;
            return this;
        }

        public DragAndDropBridge build() {
            return new DragAndDropBridge(this);
        }
    }
}
