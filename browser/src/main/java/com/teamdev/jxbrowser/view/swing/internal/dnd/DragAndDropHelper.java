/*
 * Links Swing drag and drop on a component with the drag events of a render widget, in both
 * directions. Drags that arrive over the component are passed to the widget as enter, over, leave
 * and drop calls with local and screen coordinates. A start request from the widget is stored in a
 * shared DragContext, and the next drag gesture the component recognizes starts an AWT drag with
 * that data, image and offset. Operation updates from the widget go into the same context, which
 * decides both whether incoming drags are accepted and which cursor a widget-started drag shows.
 * When the platform is not DPI aware, coordinates are scaled down by the current display's scale
 * factor before they are sent.
 */
package com.teamdev.jxbrowser.view.swing.internal.dnd;

import com.teamdev.jxbrowser.browser.internal.BrowserWidget;
import com.teamdev.jxbrowser.browser.internal.callback.StartDragCallback;
import com.teamdev.jxbrowser.browser.internal.rpc.DragCursorUpdated;
import com.teamdev.jxbrowser.browser.internal.rpc.DragOperation;
import com.teamdev.jxbrowser.browser.internal.rpc.DropData;
import com.teamdev.jxbrowser.browser.internal.rpc.DropMetadata;
import com.teamdev.jxbrowser.browser.internal.rpc.StartDrag;
import com.teamdev.jxbrowser.event.Subscription;
import com.teamdev.jxbrowser.internal.CloseableImpl;
import com.teamdev.jxbrowser.internal.Display;
import com.teamdev.jxbrowser.internal.ToolkitLibrary;
import com.teamdev.jxbrowser.internal.util.GeometryUtil;
import com.teamdev.jxbrowser.os.Environment;
import com.teamdev.jxbrowser.view.swing.internal.Platform;
import com.teamdev.jxbrowser.view.swing.internal.SwingUtil;

import java.awt.Image;
import java.awt.Point;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceAdapter;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

/**
 * Connects the Swing drag-and-drop API of a component with the drag-and-drop
 * events of a render widget.
 */
public final class DragAndDropHelper extends CloseableImpl {

    private final BrowserWidget renderWidget;
    private final JComponent component;
    private final ToolkitLibrary toolkitLibrary;

    /**
     * Kept so that close can unsubscribe from the widget's cursor updates.
     */
    private final Subscription dragCursorUpdated;

    /**
     * A single context lives as long as the helper and is reused for every drag; widget callbacks
     * write it and both AWT listeners read it.
     */
    private DragContext context;

    /**
     * Not final because onDisplayChanged replaces it, and each coordinate conversion reads the
     * scale factor at the time of the event.
     */
    private Display display;

    public DragAndDropHelper(JComponent component,
                             ToolkitLibrary toolkitLibrary,
                             BrowserWidget widget, Display display) {
        this.toolkitLibrary = toolkitLibrary;
        this.renderWidget = widget;
        this.component = component;
        this.display = display;

        // Created before any listener or callback is registered, so no handler sees a null
        // context.
        context = new DragContext();

        // The DropTarget constructor installs itself as the component's drop target, so the
        // reference does not need to be kept.
        new DropTarget(component, new DropListener());

        DragSource dragSource = new DragSource();
        // The recognizer fires on any mouse drag over the component; DragListener ignores the
        // gesture unless the widget has asked to start a drag.
        dragSource.createDefaultDragGestureRecognizer(component,
                DnDConstants.ACTION_COPY_OR_MOVE | DnDConstants.ACTION_LINK,
                new DragListener());

        // Gives dragGestureRecognized a transfer handler that can carry the drag image and offset.
        component.setTransferHandler(new TransferHandler() {
        });

        // The callback only records the drag and answers at once with an empty response; the AWT
        // drag itself begins later, when a gesture is recognized.
        renderWidget.set(StartDragCallback.class,
                (StartDragCallback) params -> {
                    onStartDragging(params);
                    return StartDrag.Response.newBuilder().build();
                });

        dragCursorUpdated =
                renderWidget.on(DragCursorUpdated.class, event -> {
                    updateDragCursor(event);
                });

    }

    @Override
    public void close() {
        // Makes close idempotent, so the callback is not removed and the subscription is not
        // cancelled twice.
        if (isClosed()) {
            return;
        }
        renderWidget.remove(StartDragCallback.class);
        dragCursorUpdated.unsubscribe();
        super.close();
    }

    private void updateDragCursor(DragCursorUpdated event) {
        // The stored operation is read by the drop listener to accept or reject the drag and by
        // the drag listener to choose the cursor.
        context.setOperation(event.getDragOperation());
    }

    private void onStartDragging(StartDrag.Request event) {

        BrowserTransferable transferable =
                BrowserTransferable.newInstance(toolkitLibrary);
        transferable.setData(event.getDropData());

        Image image = SwingUtil.toImage(event.getDragImage());
        Image image_1x = SwingUtil.toImage(event.getDragImage1X());
        // Combines the 1x image and the full-resolution image, in that order, into one
        // multi-resolution image.
        Image dragImage =
                Platform.getInstance().createMultiResolutionImage(image_1x, image);

        Point offset = SwingUtil.toPoint(event.getDragImageOffset());
        // On macOS the image offset is negated.
        if (Environment.isMac()) {
            offset.x = -offset.x;
            offset.y = -offset.y;
        }

        // Also resets the operation to none, so incoming drag events are rejected until the widget
        // reports another operation.
        context.startDragging(transferable, dragImage, offset);
    }

    /**
     * True from a widget start request until dragDropEnd of the AWT drag.
     */
    public boolean isDragging() {
        return context.isDragging();
    }

    /**
     * Called when the display of the component changes.
     *
     * @param display Display
     */
    public void onDisplayChanged(Display display) {
        this.display = display;
    }

    /**
     * Holds the data, image, offset and current operation of the drag started by the widget; the
     * operation is also consulted for drags that come from elsewhere.
     */
    private static class DragContext {
        private Transferable transferable;
        private Image dragImage;
        private Point imageOffset;
        private boolean dragging;
        private DragOperation operation;

        /**
         * Each call overwrites the data of the previous drag.
         */
        void startDragging(Transferable transferable, Image image, Point offset) {
            this.transferable = transferable;
            this.dragImage = image;
            this.imageOffset = offset;
            this.operation = DragOperation.OPERATION_NONE;
            this.dragging = true;
        }

        void endDragging() {
            // Only the flag is cleared; the transferable, image and offset stay until the next
            // startDragging.
            dragging = false;
        }

        boolean isDragging() {
            return dragging;
        }

        Transferable getTransferable() {
            return transferable;
        }

        Image getDragImage() {
            return dragImage;
        }

        Point getImageOffset() {
            return imageOffset;
        }

        DragOperation getOperation() {
            return operation;
        }

        void setOperation(DragOperation operation) {
            this.operation = operation;
        }
    }

    /**
     * Forwards the drop target events of the component to the render widget.
     */
    private class DropListener extends DropTargetAdapter {

        /**
         * Created once per listener and used to turn AWT transferables into the widget's drop
         * data.
         */
        private final TransferableParser transferableParser;

        DropListener() {
            transferableParser = new TransferableParser(toolkitLibrary);
        }

        private void updateDragOperation(DropTargetDragEvent dtde) {

            DragOperation operation = context.getOperation();
            if (operation == DragOperation.OPERATION_NONE) {
                // No operation is allowed, so the drag is rejected.
                dtde.rejectDrag();
            } else {
                // Accepts with the AWT action that matches the operation the widget last reported.
                dtde.acceptDrag(SwingUtil.toDragOperation(operation));
            }
        }

        @Override
        public void dragEnter(DropTargetDragEvent dtde) {
            updateDragOperation(dtde);

            com.teamdev.jxbrowser.ui.Point location = SwingUtil.toProtobufPoint(dtde.getLocation());

            com.teamdev.jxbrowser.ui.Point locationOnScreen =
                    SwingUtil.toProtobufPoint(
                            SwingUtil.getLocationOnScreen(component));
            // Adds the component's screen origin to the local point; a component at (100, 200) and
            // a pointer at (15, 30) give (115, 230).
            com.teamdev.jxbrowser.ui.Point screenLocation = GeometryUtil.makePoint(
                    locationOnScreen.x() + location.x(),
                    locationOnScreen.y() + location.y());

            // The whole transferable is parsed here, but only flags describing its content are
            // sent on enter.
            DropData dropData = transferableParser.parse(dtde.getTransferable());
            // Converts the AWT source action bits into the widget's operation mask.
            int operations_allowed = SwingUtil.toDragOperationMask(dtde.getSourceActions());
            // Both points are scaled down together, so local and screen coordinates stay in the
            // same units.
            if (!Platform.getInstance().isDpiAware()) {
                location = GeometryUtil.scaleDown(location, display.scaleFactor());
                screenLocation = GeometryUtil.scaleDown(screenLocation, display.scaleFactor());
            }

            // The widget is told what the drop holds; the data itself comes with the drop.
            DropMetadata dropMetadata = DropMetadata.newBuilder()
                    .setContainsUrl(!dropData.getUrl().isEmpty())
                    .setContainsText(!dropData.getText().isEmpty())
                    .setContainsHtml(!dropData.getHtml().isEmpty())
                    .setContainsFiles(dropData.getFileCount() > 0)
                    .build();
            renderWidget.dragEnter(dropMetadata, location, screenLocation,
                    operations_allowed);
        }

        @Override
        public void dragOver(DropTargetDragEvent dtde) {
            // Acceptance is checked again on every move, so an operation change reported by the
            // widget takes effect during the drag.
            updateDragOperation(dtde);

            com.teamdev.jxbrowser.ui.Point location = SwingUtil.toProtobufPoint(dtde.getLocation());
            com.teamdev.jxbrowser.ui.Point locationOnScreen =
                    SwingUtil.toProtobufPoint(
                            SwingUtil.getLocationOnScreen(component));
            com.teamdev.jxbrowser.ui.Point screenLocation = GeometryUtil.makePoint(
                    locationOnScreen.x() + location.x(),
                    locationOnScreen.y() + location.y());

            // Unlike dragEnter, the transferable is not parsed here; the widget already has the
            // metadata.
            int operations_allowed = SwingUtil.toDragOperationMask(dtde.getSourceActions());

            if (!Platform.getInstance().isDpiAware()) {
                location = GeometryUtil.scaleDown(location, display.scaleFactor());
                screenLocation = GeometryUtil.scaleDown(screenLocation, display.scaleFactor());
            }

            renderWidget.dragOver(location, screenLocation, operations_allowed);
        }

        /**
         * The drag operation has departed the component.
         * @param dte DropTargetEvent
         */
        @Override
        public void dragExit(DropTargetEvent dte) {
            renderWidget.dragLeave();

            // Reset the current operation to copy after leaving the component.
            context.setOperation(DragOperation.OPERATION_COPY);
        }

        @Override
        public void drop(DropTargetDropEvent dtde) {
            com.teamdev.jxbrowser.ui.Point location = SwingUtil.toProtobufPoint(dtde.getLocation());

            com.teamdev.jxbrowser.ui.Point locationOnScreen =
                    SwingUtil.toProtobufPoint(
                            SwingUtil.getLocationOnScreen(component));
            com.teamdev.jxbrowser.ui.Point screenLocation = GeometryUtil.makePoint(
                    locationOnScreen.x() + location.x(),
                    locationOnScreen.y() + location.y());

            // The drop has to be accepted before the transferable's data can be read in the drop
            // event.
            dtde.acceptDrop(dtde.getDropAction());

            DropData dropData = transferableParser.parse(dtde.getTransferable());

            if (!Platform.getInstance().isDpiAware()) {
                location = GeometryUtil.scaleDown(location, display.scaleFactor());
                screenLocation = GeometryUtil.scaleDown(screenLocation, display.scaleFactor());
            }
            // Here the full parsed data is sent, not just the content flags used on enter.
            renderWidget.drop(dropData, location, screenLocation);
            // The drop is reported to AWT as successful regardless of what the widget does with
            // it.
            dtde.dropComplete(true);
        }
    }

    /**
     * Serves both as the gesture listener and as the source listener passed to startDrag, so the
     * same object receives the cursor and end events of the drag it starts.
     */
    private class DragListener extends DragSourceAdapter implements DragGestureListener {
        @Override
        public void dragGestureRecognized(DragGestureEvent dge) {
            // Only a drag started by the render widget is handled here.
            if (!context.isDragging()) {
                return;
            }

            DragSource dragSource = dge.getDragSource();

            // The cast holds because onStartDragging always stores a BrowserTransferable.
            BrowserTransferable transferable =(BrowserTransferable) context.getTransferable();
            Image dragImage = context.getDragImage();
            Point imageOffset = context.getImageOffset();

            // The image and offset are also set on the transfer handler, besides being passed to
            // startDrag.
            component.getTransferHandler().setDragImage(dragImage);
            component.getTransferHandler().setDragImageOffset(imageOffset);

            // The initial cursor follows the current operation, which is none right after
            // startDragging.
            dragSource.startDrag(dge, SwingUtil.toDragCursor(context.getOperation()),
                    dragImage, context.getImageOffset(), transferable, this);
        }

        @Override
        public void dragEnter(DragSourceDragEvent dsde) {
            // Each source event sets the cursor again from the context, so the cursor tracks the
            // widget's DragCursorUpdated events.
            dsde.getDragSourceContext().setCursor(SwingUtil.toDragCursor(context.getOperation()));
        }

        @Override
        public void dragOver(DragSourceDragEvent dsde) {
            dsde.getDragSourceContext().setCursor(SwingUtil.toDragCursor(context.getOperation()));
        }

        @Override
        public void dragMouseMoved(DragSourceDragEvent dsde) {
            dsde.getDragSourceContext().setCursor(SwingUtil.toDragCursor(context.getOperation()));
        }

        @Override
        public void dragExit(DragSourceEvent dse) {
            dse.getDragSourceContext().setCursor(SwingUtil.toDragCursor(context.getOperation()));
        }

        /**
         * Notifies the render widget that the drag has ended.
         *
         * @param dsde DragSourceDropEvent
         */
        @Override
        public void dragDropEnd(DragSourceDropEvent dsde) {
            com.teamdev.jxbrowser.ui.Point location = SwingUtil.toProtobufPoint(dsde.getLocation());
            // The AWT action the drop target performed is mapped back to a widget operation.
            DragOperation operation = SwingUtil.toDragOperation(dsde.getDropAction());

            if (!Platform.getInstance().isDpiAware()) {
                location = GeometryUtil.scaleDown(location, display.scaleFactor());
            }

            // Reports where the drag ended; the first point argument is always empty.
            renderWidget.dragEnd(com.teamdev.jxbrowser.ui.Point.empty(), location, operation);
            // Cleared after the widget is notified, so later gestures are ignored until the widget
            // asks for a new drag.
            context.endDragging();
        }
    }

}
