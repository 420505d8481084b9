/*
 * Connects JavaFX drag and drop on a node with a browser widget in both directions. attach
 * installs a DragEvent handler on the node, registers the widget's start-drag callback and
 * subscribes to drag-cursor updates; detach undoes all three and ends any drag in progress. When
 * the page starts a drag, startDrag stores the data, image and offset in a shared DragContext. The
 * host must then pass mouse events to handleMouseEvent, which starts a system drag from the node
 * on drag detection. Drags over the node are forwarded to the widget as enter, over, leave, drop
 * and end, with coordinates converted by pointScale.
 */
package com.teamdev.jxbrowser.view.javafx.internal.dnd;

import com.teamdev.jxbrowser.browser.internal.BrowserWidget;
import com.teamdev.jxbrowser.browser.internal.callback.StartDragCallback;
import com.teamdev.jxbrowser.browser.internal.rpc.DragCursorUpdated;
import com.teamdev.jxbrowser.browser.internal.rpc.DragOperation;
import com.teamdev.jxbrowser.browser.internal.rpc.DropData;
import com.teamdev.jxbrowser.browser.internal.rpc.DropMetadata;
import com.teamdev.jxbrowser.browser.internal.rpc.StartDrag;
import com.teamdev.jxbrowser.deps.com.google.protobuf.ByteString;
import com.teamdev.jxbrowser.event.Subscription;
import com.teamdev.jxbrowser.os.Environment;
import com.teamdev.jxbrowser.ui.Point;
import com.teamdev.jxbrowser.ui.internal.rpc.Bitmap;
import com.teamdev.jxbrowser.ui.internal.rpc.Size;
import com.teamdev.jxbrowser.view.javafx.internal.JavaFxVersion;
import com.teamdev.jxbrowser.view.javafx.internal.graphics.DragImage;

import java.util.function.UnaryOperator;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.event.EventType;
import javafx.scene.Node;
import javafx.scene.image.Image;
import javafx.scene.input.DragEvent;
import javafx.scene.input.Dragboard;
import javafx.scene.input.MouseEvent;
import javafx.scene.input.TransferMode;

public final class DragAndDropBridge {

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

    /**
     * attach and detach each do nothing when the bridge is already in the target state.
     */
    private enum State {ATTACHED, DETACHED}

    /**
     * Shared by the widget callbacks and the JavaFX drag handler. It holds whether a page-started
     * drag is active, plus its content, image, offset and the operation the page last reported.
     */
    private final DragContext context;
    private final BrowserWidget widget;
    private final DragListener dragListener;
    /**
     * Converts the points of the node to the widget's, as the widget's bounds are converted.
     */
    private final UnaryOperator<Point> pointScale;

    private State state;
    private Node node;
    private Subscription dragCursorUpdated;
    /**
     * Written by setEnabledExternalDrag and read on every drag event; volatile makes a write from
     * any thread visible to the next read.
     */
    private volatile boolean externalDragEnabled = true;

    private DragAndDropBridge(BrowserWidget widget, UnaryOperator<Point> pointScale) {
        this.widget = widget;
        this.pointScale = pointScale;
        this.context = new DragContext();
        this.dragListener = new DragListener();
        this.state = State.DETACHED;
    }

    public static Builder newBuilder(BrowserWidget widget) {
        return new Builder(widget);
    }

    /**
     * When already attached this returns at once, even for a different node, so the bridge stays
     * on the first node until detach.
     */
    public void attach(Node node) {
        if (state == State.ATTACHED) {
            return;
        }
        this.node = node;
        node.addEventHandler(DragEvent.ANY, dragListener);
        widget.set(StartDragCallback.class, (StartDragCallback) this::startDrag);
        dragCursorUpdated = widget.on(DragCursorUpdated.class, this::updateDragCursor);
        state = State.ATTACHED;
    }

    public void detach() {
        if (state == State.DETACHED) {
            return;
        }
        // Ending the drag first means a later attach does not resume a stale page-started drag.
        context.endDragging();
        widget.remove(StartDragCallback.class);
        dragCursorUpdated.unsubscribe();
        node.removeEventHandler(DragEvent.ANY, dragListener);
        state = State.DETACHED;
    }

    private StartDrag.Response startDrag(StartDrag.Request params) {
        DropData dropData = params.getDropData();
        Point imageOffset = params.getDragImageOffset();

        Bitmap dragImageBitmap = params.getDragImage();
        Bitmap dragImage1xBitmap = params.getDragImage1X();
        // If either bitmap is empty, the 1x1 transparent image is used and the page's offset is
        // passed unchanged.
        if (dragImageBitmap.size().isEmpty() || dragImage1xBitmap.size().isEmpty()) {
            context.startDragging(dropData, DUMMY_DRAG_IMAGE, imageOffset);
        } else {
            // Windows uses the full bitmap; other platforms use the 1x bitmap.
            Bitmap dragImage = Environment.isWindows() ? dragImageBitmap : dragImage1xBitmap;
            // On macOS the offset is computed relative to the center of the 1x image,
            // with the vertical axis inverted.
            if (Environment.isMac()) {
                com.teamdev.jxbrowser.ui.Size size = dragImage1xBitmap.getSize();
                int originX = size.width() / 2;
                int originY = size.height() / 2;
                // Example: for a 100x40 1x image and offset (30, 10), the origin is (50, 20) and
                // the new offset is (50 - 30, -(20 - 10)) = (20, -10).
                int offsetX = originX - imageOffset.x();
                int offsetY = -(originY - imageOffset.y());
                imageOffset = Point.of(offsetX, offsetY);
            }
            context.startDragging(dropData, DragImage.toToolkit(dragImage), imageOffset);
        }

        // The response is empty; the system drag itself starts later, in handleMouseEvent.
        return StartDrag.Response.newBuilder().build();
    }

    private void updateDragCursor(DragCursorUpdated event) {
        context.setOperation(event.getDragOperation());
    }

    /**
     * Enables or disables passing the drags that come from outside the page.
     */
    public void setEnabledExternalDrag(boolean enabled) {
        externalDragEnabled = enabled;
    }

    /**
     * Returns true only for the DRAG_DETECTED event that starts a system drag from the node.
     */
    public boolean handleMouseEvent(MouseEvent event) {
        if (event.getEventType().equals(MouseEvent.MOUSE_DRAGGED)) {
            // Drag detection is switched on only while the page has a drag pending, so JavaFX
            // raises DRAG_DETECTED just for page-started drags.
            event.setDragDetect(context.isDragging());
        }
        if (context.isDragging() && event.getEventType().equals(MouseEvent.DRAG_DETECTED)) {
            // Every transfer mode is offered here; DRAG_OVER later narrows the accepted mode to
            // the page's operation.
            Dragboard dragboard = node.startDragAndDrop(TransferMode.ANY);
            Clipboard.of(dragboard).setContent(context.getContent());
            Point offset = context.getOffset();
            setDragViewImage(dragboard, offset);
            return true;
        }
        return false;
    }

    private void setDragViewImage(Dragboard dragboard, Point offset) {
        // On Linux the drag image is set only with JavaFX 14 or newer; on other platforms it is
        // always set.
        boolean dragViewWorks = !Environment.isLinux() || !JavaFxVersion.isOlderThan(14);

        if (dragViewWorks) {
            dragboard.setDragView(context.getImage(), offset.x(), offset.y());
        }
    }

    private class DragListener implements EventHandler<DragEvent> {
        @Override
        public void handle(DragEvent event) {
            EventType<? extends Event> eventType = event.getEventType();
            // A drag that the page did not start comes from outside.
            if (!externalDragEnabled && !context.isDragging()) {
                return;
            }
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
            // Every drag event that passes the filter is consumed, including types not handled
            // above, so it goes no further.
            event.consume();
        }

        private void handleDragEntered(DragEvent event) {
            DropMetadata dropMetadata = Clipboard.of(event.getDragboard()).dropMetadata();
            // The page is always told that copy, move and link are all allowed.
            int operation = TransferModes.toDragOperationMask(TransferMode.ANY);
            Point localPoint = getLocalPoint(event);
            Point screenPoint = getScreenPoint(event);
            widget.dragEnter(dropMetadata, localPoint, screenPoint, operation);
        }

        private void handleDragOver(DragEvent event) {
            // Accepts only the mode matching the page's last reported operation, or no mode if the
            // page reported none. The system cursor and the final transfer mode follow the page's
            // choice.
            event.acceptTransferModes(TransferModes.of(context.getOperation()));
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
            // Marks the drop as completed for JavaFX; the exit handler above checks this same flag
            // to skip dragLeave.
            event.setDropCompleted(true);
        }

        private void handleDragDone(DragEvent event) {
            // DRAG_DONE is delivered to the gesture source, so it arrives only for drags started
            // from this node. A null or unmatched mode becomes OPERATION_NONE.
            DragOperation operation = TransferModes.toDragOperation(event.getTransferMode());
            Point localPoint = getLocalPoint(event);
            Point screenPoint = getScreenPoint(event);
            widget.dragEnd(localPoint, screenPoint, operation);
            // Clearing the drag stops handleMouseEvent from starting another system drag, and puts
            // external drags back under the externalDragEnabled filter.
            context.endDragging();
        }

        private Point getScreenPoint(DragEvent event) {
            // Coordinates are truncated to whole pixels, then converted to the widget's.
            int screenX = (int) event.getScreenX();
            int screenY = (int) event.getScreenY();
            return pointScale.apply(Point.of(screenX, screenY));
        }

        private Point getLocalPoint(DragEvent event) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            // Node-local coordinates are truncated the same way, so x = 10.7 becomes 10 before
            // conversion.
            return pointScale.apply(Point.of(x, y));
        }
    }

    public static final class Builder {

        private final BrowserWidget widget;
        /**
         * The default is identity, so points pass through unchanged unless a conversion is set.
         */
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

        /**
         * Each build returns a new, independent bridge in the detached state.
         */
        public DragAndDropBridge build() {
            return new DragAndDropBridge(widget, pointScale);
        }
    }
}
