/*
 * Connects a Swing browser component to AWT drag and drop: registering installs a drop target and
 * a copy-only drag gesture recognizer, and unregistering detaches the listeners. Outside code
 * shares state with this object through its setters: it marks that a drag started, whether the
 * drag comes from the web view, and which DragAndDropData it carries. When AWT recognizes a
 * gesture, the inner handler starts a drag only if the feature is enabled, a drag was marked
 * started and data is present. It builds a Transferable from the URL, or else from the text.
 * getDragOperation maps the same data to the copy or move operation reported to the page.
 */
package com.teamdev.jxbrowser.chromium.swing.internal;

import com.teamdev.jxbrowser.chromium.internal.BrowserTransferable;
import com.teamdev.jxbrowser.chromium.internal.DragAndDropData;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.DragTargetMessage.WebDragOperation;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragGestureRecognizer;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetListener;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Drag and drop support for a browser component.
 */
public class DragAndDropSupport {

    private final DragSourceListener dragSourceListener;
    private final DropTargetListener dropTargetListener;
    private final DragGestureListener dragGestureListener;

    /**
     * Read once per instance from a system property that defaults to true; any value other than a
     * case-insensitive "true" turns the feature off until setDragAndDropEnabled changes it.
     */
    private boolean dragAndDropEnabled = Boolean.valueOf(
            System.getProperty("jxbrowser.chromium.dnd.enabled", "true"));

    private boolean dragStarted;
    private boolean draggingFromWebView;
    private boolean gestureRecognized;

    private DragSource dragSource;
    private DropTarget dropTarget;
    private DragGestureRecognizer dragGestureRecognizer;

    private DragAndDropData data;

    public DragAndDropSupport(DragSourceListener dragSourceListener,
                              DropTargetListener dropTargetListener) {
        this.dragSourceListener = dragSourceListener;
        this.dropTargetListener = dropTargetListener;
        dragGestureListener = new DragGestureHandler();
    }

    public void registerDragGestureHandler(Component component) {
        // In a headless environment no drag source, drop target or recognizer is created, so the
        // unregister method finds nothing to remove.
        if (!GraphicsEnvironment.isHeadless()) {
            dragSource = new DragSource();
            dropTarget = new DropTarget(component, dropTargetListener);

            // Only copy gestures are recognized, matching the DefaultCopyDrop cursor used when the
            // drag starts.
            int actions = DnDConstants.ACTION_COPY;
            dragGestureRecognizer = dragSource.createDefaultDragGestureRecognizer(component,
                    actions, dragGestureListener);
        }
    }

    public void unregisterDragGestureHandler() {
        if (dragGestureRecognizer != null) {
            dragGestureRecognizer.removeDragGestureListener(
                    dragGestureListener);
            dragGestureRecognizer = null;
        }
        if (dropTarget != null) {
            dropTarget.removeDropTargetListener(dropTargetListener);
        }
        if (dragSource != null) {
            dragSource.removeDragSourceListener(dragSourceListener);
        }
    }

    public void setDraggingFromWebView(boolean draggingFromWebView) {
        this.draggingFromWebView = draggingFromWebView;
    }

    public boolean isDraggingFromWebView() {
        return draggingFromWebView;
    }

    public void setData(DragAndDropData data) {
        this.data = data;
    }

    public DragAndDropData getData() {
        return this.data;
    }

    public void setDragStarted(boolean dragStarted) {
        this.dragStarted = dragStarted;
    }

    public boolean isDragStarted() {
        return this.dragStarted;
    }

    /**
     * Enables or disables drag'n'drop feature for a browser component.
     */
    public void setDragAndDropEnabled(boolean dragAndDropEnabled) {
        this.dragAndDropEnabled = dragAndDropEnabled;
    }

    public boolean isDragAndDropEnabled() {
        return dragAndDropEnabled;
    }

    public boolean isDragGestureRecognized() {
        return gestureRecognized;
    }

    public void setDragGestureRecognized(boolean gestureRecognized) {
        this.gestureRecognized = gestureRecognized;
    }

    /**
     * Determines a drag operation presented on the page for the current drag data.
     */
    public WebDragOperation getDragOperation() {
        // With no data, or with data not dragged from the web view, the result is copy. For web
        // view data a non-empty URL gives copy. Otherwise text together with HTML gives copy,
        // exactly one of text or HTML gives move, and both empty falls through to copy. Example:
        // text "abc" with empty HTML and URL gives move.
        if (data != null && isDraggingFromWebView()) {
            if (!data.getURL().isEmpty()) {
                return WebDragOperation.WebDragOperationCopy;
            } else if (!data.getText().isEmpty() && !data.getHTML().isEmpty()) {
                return WebDragOperation.WebDragOperationCopy;
            } else if (!data.getText().isEmpty() && data.getHTML().isEmpty()) {
                return WebDragOperation.WebDragOperationMove;
            } else if (data.getText().isEmpty() && !data.getHTML().isEmpty()) {
                return WebDragOperation.WebDragOperationMove;
            }
        }
        return WebDragOperation.WebDragOperationCopy;
    }

    final class DragGestureHandler implements DragGestureListener {

        private DragAndDropSupport owner = DragAndDropSupport.this;

        /**
         * This method is invoked by the DragGestureRecognizer when a particular drag gesture is
         * detected. Implementations of this method will initiate the drag by invoking
         * startDrag() on the DragGestureEvent.
         */
        public final void dragGestureRecognized(DragGestureEvent dge) {
            // All three conditions must hold: the feature flag, a drag marked started by outside
            // code, and non-null data. If any fails, the gesture is ignored and the recognized
            // flag keeps its previous value.
            if (!owner.dragAndDropEnabled) {
                return;
            }
            if (!owner.dragStarted) {
                return;
            }
            if (owner.data != null) {
                Transferable transferable = createTransferable();
                DragSource dragSource = dge.getDragSource();
                dragSource.startDrag(dge, DragSource.DefaultCopyDrop, transferable, owner.dragSourceListener);
                // Set only after startDrag returns, so outside code can tell that this gesture
                // actually began a drag; if startDrag throws, the flag stays unset.
                owner.setDragGestureRecognized(true);
            }
        }

        private Transferable createTransferable() {
            Transferable maybeLinkTransferable;
            String url = owner.data.getURL();
            // A URL takes precedence and is offered as a link; only when it is empty is the plain
            // text used, and HTML is not passed to the transferable. A malformed URL fails the
            // drag with an unchecked exception.
            if (!url.isEmpty()) {
                try {
                    maybeLinkTransferable = new BrowserTransferable(new URL(url));
                } catch (MalformedURLException e) {
                    throw new RuntimeException("Drag data cannot be represented as URL.", e);
                }
            } else {
                maybeLinkTransferable = new BrowserTransferable(owner.data.getText());
            }
            return maybeLinkTransferable;
        }

    }

}
