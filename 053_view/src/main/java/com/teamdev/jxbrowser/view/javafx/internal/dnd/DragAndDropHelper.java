package com.teamdev.jxbrowser.view.javafx.internal.dnd;

import com.teamdev.jxbrowser.browser.internal.BrowserWidget;
import com.teamdev.jxbrowser.browser.internal.DragAndDrop;
import com.teamdev.jxbrowser.browser.internal.callback.StartDragCallback;
import com.teamdev.jxbrowser.browser.internal.rpc.DragCursorUpdated;
import com.teamdev.jxbrowser.browser.internal.rpc.DragOperation;
import com.teamdev.jxbrowser.browser.internal.rpc.DropData;
import com.teamdev.jxbrowser.browser.internal.rpc.DropMetadata;
import com.teamdev.jxbrowser.browser.internal.rpc.StartDrag;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ByteString;
import com.teamdev.jxbrowser.event.Subscription;
import com.teamdev.jxbrowser.internal.Display;
import com.teamdev.jxbrowser.os.Environment;
import com.teamdev.jxbrowser.ui.Point;
import com.teamdev.jxbrowser.ui.internal.Geometry;
import com.teamdev.jxbrowser.ui.internal.rpc.Bitmap;
import com.teamdev.jxbrowser.ui.internal.rpc.Size;
import com.teamdev.jxbrowser.view.javafx.internal.JavaFxVersion;
import com.teamdev.jxbrowser.view.javafx.internal.Platform;
import com.teamdev.jxbrowser.view.javafx.internal.graphics.DragImage;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.event.EventType;
import javafx.scene.Node;
import javafx.scene.image.Image;
import javafx.scene.input.DragEvent;
import javafx.scene.input.Dragboard;
import javafx.scene.input.MouseEvent;
import javafx.scene.input.TransferMode;

/**
 * Connects JavaFX drag events on the node with the browser widget, both for drags the page starts
 * and for drags entering the node.
 */
public final class DragAndDropHelper {

    /**
     * A transparent 1x1 image used when the drag comes without its own image.
     */
    private final static Image DUMMY_DRAG_IMAGE = DragImage.toToolkit(Bitmap.newBuilder()
            .setSize(Size.newBuilder()
                    .setWidth(1)
                    .setHeight(1)
                    .build())
            .setPixels(ByteString.copyFrom(new byte[] { 0, 0, 0, 0 }))
            .build());

    private enum State {ATTACHED, DETACHED}

    private final Node node;
    private final DragContext context;
    private final BrowserWidget widget;
    private final DragAndDrop dragAndDrop;
    private final DragListener dragListener;

    private State state;
    private Display display;
    private Subscription dragCursorUpdated;

    /**
     * Starts detached; nothing is hooked up until attach is called.
     */
    public DragAndDropHelper(BrowserWidget widget, Node node, Display display) {
        this.widget = widget;
        this.node = node;
        this.display = display;
        this.context = new DragContext();
        this.dragListener = new DragListener();
        this.state = State.DETACHED;
        this.dragAndDrop = widget.browser().dragAndDrop();
    }

    /**
     * Repeated calls do nothing. Attach registers the node handler, the start-drag callback and
     * the cursor subscription together, and detach undoes all three.
     */
    public void attach() {
        if (state == State.ATTACHED) {
            return;
        }
        node.addEventHandler(DragEvent.ANY, dragListener);
        dragAndDrop.set(StartDragCallback.class, (StartDragCallback) this::startDrag);
        dragCursorUpdated = widget.on(DragCursorUpdated.class, this::updateDragCursor);
        state = State.ATTACHED;
    }

    public void detach() {
        if (state == State.DETACHED) {
            return;
        }
        // Clears any pending drag before unhooking, so a later attach starts with no drag in
        // progress.
        context.endDragging();
        dragAndDrop.remove(StartDragCallback.class);
        dragCursorUpdated.unsubscribe();
        node.removeEventHandler(DragEvent.ANY, dragListener);
        state = State.DETACHED;
    }

    /**
     * Called when the page begins a drag. It only stores the data, image and offset. The JavaFX
     * drag itself starts later, in handleMouseEvent on DRAG_DETECTED.
     */
    private StartDrag.Response startDrag(StartDrag.Request params) {
        DropData dropData = params.getDropData();
        Point imageOffset = params.getDragImageOffset();

        Bitmap dragImageBitmap = params.getDragImage();
        Bitmap dragImage1xBitmap = params.getDragImage1X();
        // If either bitmap is empty, the transparent dummy image is used with the unchanged
        // offset.
        if (dragImageBitmap.size().isEmpty() || dragImage1xBitmap.size().isEmpty()) {
            context.startDragging(dropData, DUMMY_DRAG_IMAGE, imageOffset);
        } else {
            // Windows uses the full-resolution image; other platforms use the 1x image.
            Bitmap dragImage = Environment.isWindows() ? dragImageBitmap : dragImage1xBitmap;
            // On macOS the offset is computed relative to the center of the 1x image,
            // with the vertical axis inverted.
            if (Environment.isMac()) {
                com.teamdev.jxbrowser.ui.Size size = dragImage1xBitmap.getSize();
                int originX = size.width() / 2;
                int originY = size.height() / 2;
                // Example: a 100x40 image with offset (30, 10) gives origin (50, 20) and a new
                // offset of (20, -10).
                int offsetX = originX - imageOffset.x();
                int offsetY = -(originY - imageOffset.y());
                imageOffset = Point.of(offsetX, offsetY);
            }
            context.startDragging(dropData, DragImage.toToolkit(dragImage), imageOffset);
        }

        return StartDrag.Response.newBuilder().build();
    }

    private void updateDragCursor(DragCursorUpdated event) {
        context.operation(event.getDragOperation());
    }

    /**
     * Keeps the scale factor used for coordinate conversion up to date.
     */
    public void onDisplayChanged(Display display) {
        this.display = display;
    }

    public boolean handleMouseEvent(MouseEvent event) {
        // Drag detection is requested only while the page has a pending drag, so other mouse drags
        // do not start a platform drag.
        if (event.getEventType().equals(MouseEvent.MOUSE_DRAGGED)) {
            event.setDragDetect(context.isDragging());
        }
        if (context.isDragging() && event.getEventType().equals(MouseEvent.DRAG_DETECTED)) {
            Dragboard dragboard = node.startDragAndDrop(TransferMode.ANY);
            Clipboard.of(dragboard).setContent(context.content());
            Point offset = context.imageOffset();
            setDragViewImage(dragboard, offset);
            // True tells the caller that this event started a drag.
            return true;
        }
        return false;
    }

    private void setDragViewImage(Dragboard dragboard, Point offset) {
        // The drag view is skipped only on Linux with JavaFX older than 14.
        boolean dragViewWorks = !Environment.isLinux() || !JavaFxVersion.isOlderThan(14);

        if (dragViewWorks) {
            dragboard.setDragView(context.image(), offset.x(), offset.y());
        }
    }

    private class DragListener implements EventHandler<DragEvent> {
        @Override
        public void handle(DragEvent event) {
            EventType<? extends Event> eventType = event.getEventType();
            if (eventType.equals(DragEvent.DRAG_ENTERED)) {
                handleDragEntered(event);
            } else if (eventType.equals(DragEvent.DRAG_OVER)) {
                handleDragOver(event);
            } else if (eventType.equals(DragEvent.DRAG_EXITED)) {
                handleDragExited(event);
            } else if (eventType.equals(DragEvent.DRAG_DONE)) {
                handleDragDone(event);
            } else if (eventType.equals(DragEvent.DRAG_DROPPED)) {
                handleDragDropped(event);
            }
            // Every drag event is consumed, including types not handled here.
            event.consume();
        }

        private void handleDragEntered(DragEvent event) {
            DropMetadata dropMetadata = Clipboard.of(event.getDragboard()).dropMetadata();
            // Always offers copy, move and link to the browser, regardless of what the drag source
            // allows.
            int operation = TransferModes.toDragOperationMask(TransferMode.ANY);
            Point localPoint = getLocalPoint(event);
            Point screenPoint = getScreenPoint(event);
            widget.dragEnter(dropMetadata, localPoint, screenPoint, operation);
        }

        private void handleDragOver(DragEvent event) {
            // Accepts only the mode the page last reported through updateDragCursor.
            // OPERATION_NONE accepts no mode.
            event.acceptTransferModes(TransferModes.of(context.operation()));
            int operation = TransferModes.toDragOperationMask(TransferMode.ANY);
            Point localPoint = getLocalPoint(event);
            Point screenPoint = getScreenPoint(event);
            widget.dragOver(localPoint, screenPoint, operation);
        }

        private void handleDragExited(DragEvent event) {
            // Once the drop has completed, there is nothing to leave.
            if (event.isDropCompleted()) {
                return;
            }
            widget.dragLeave();
        }

        private void handleDragDropped(DragEvent event) {
            DropData dropData = Clipboard.of(event.getDragboard()).dropData();
            Point localPoint = getLocalPoint(event);
            Point screenPoint = getScreenPoint(event);
            widget.drop(dropData, localPoint, screenPoint);
            // Marks the drop completed; handleDragExited checks this to skip dragLeave.
            event.setDropCompleted(true);
        }

        private void handleDragDone(DragEvent event) {
            // A null or unmapped transfer mode is reported as OPERATION_NONE.
            DragOperation operation = TransferModes.toDragOperation(event.getTransferMode());
            Point localPoint = getLocalPoint(event);
            Point screenPoint = getScreenPoint(event);
            widget.dragEnd(localPoint, screenPoint, operation);
            // Clears the pending drag so that later mouse drags no longer request drag detection.
            context.endDragging();
        }

        private Point getScreenPoint(DragEvent event) {
            // Coordinates are truncated to whole pixels. When the platform is not DPI-aware at the
            // display's scale, they are scaled down by that factor.
            int screenX = (int) event.getScreenX();
            int screenY = (int) event.getScreenY();
            Point point = Point.of(screenX, screenY);
            if (!Platform.instance().isDpiAware(display.scaleFactor())) {
                point = Geometry.scaleDown(point, display.scaleFactor());
            }
            return point;
        }

        private Point getLocalPoint(DragEvent event) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            Point point = Point.of(x, y);
            if (!Platform.instance().isDpiAware(display.scaleFactor())) {
                point = Geometry.scaleDown(point, display.scaleFactor());
            }
            return point;
        }
    }
}
