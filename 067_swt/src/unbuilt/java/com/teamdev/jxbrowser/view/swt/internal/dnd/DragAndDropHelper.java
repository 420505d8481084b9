package com.teamdev.jxbrowser.view.swt.internal.dnd;

import com.teamdev.jxbrowser.browser.internal.RenderWidget;
import com.teamdev.jxbrowser.browser.internal.rpc.DragCursorUpdated;
import com.teamdev.jxbrowser.browser.internal.rpc.DragStarted;
import com.teamdev.jxbrowser.event.Subscription;
import com.teamdev.jxbrowser.internal.Display;
import com.teamdev.jxbrowser.internal.ToolkitLibrary;
import com.teamdev.jxbrowser.internal.util.GeometryUtil;
import com.teamdev.jxbrowser.ui.Point;

import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DragSource;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.dnd.DragSourceListener;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.DropTargetAdapter;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.FileTransfer;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.widgets.Composite;

/**
 * A helper class for SWT to handle OS drag-and-drop.
 *
 * <p><b>
 * The origins of the dragged data are called drag-and-drop <i>source</i>.
 * Receivers of the dragged-and-dropped data are called <i>target</i>.
 * Composite implements both source and target.
 * </b></p>
 */
public final class DragAndDropHelper {

    /**
     * The host Composite that we set to be ready for receiving data.
     */
    private final Composite composite;

    /**
     * The {@code RenderWidget} associated with the Composite.
     */
    private final RenderWidget renderWidget;
    private final ToolkitLibrary toolkitLibrary;

    /**
     * Stores the state of the current drag operation.
     */
    private final DragContext context;

    /**
     * A DragListener listens to DnD operations where the host is the source.
     */
    private final DragListener dragListener;

    private Display display;

    private Subscription dragStarted;
    private Subscription dragCursorUpdated;

    /**
     * The global state of the helper which could be only {@code ATTACHED} and {@code DETACHED}.
     */
    private State state;

    /**
     * Handles the drag source logic.
     */
    private DragSource dragSource;

    /**
     * Handles the drop target logic.
     */
    private DropTarget dropTarget;

    /**
     * The style bits used for the drag source and the drop target.
     */
    private int anySource = 2007;
    private FileTransfer fileTransfer;
    private TextTransfer textTransfer;


    public DragAndDropHelper(Composite composite, RenderWidget renderWidget,
                             ToolkitLibrary toolkitLibrary) {
        this.composite = composite;
        this.renderWidget = renderWidget;
        this.toolkitLibrary = toolkitLibrary;

        context = new DragContext();
        dragListener = new DragListener();

        // The instances to transfer different types of data between drag-n-drop source and target.
        fileTransfer = FileTransfer.getInstance();
        textTransfer = TextTransfer.getInstance();

        // The helper starts detached, so no SWT drag source or drop target exists until attach is
        // called, and calling detach before that does nothing.
        state = State.DETACHED;
    }

    /**
     * A Composite should be ready for the DnD operations.
     */
    public void attach() {
        // attach returns early when already attached, so a second call never creates a second
        // DragSource or DropTarget on the same composite.
        if (state == State.ATTACHED) {
            // Unexpected or defensive call
            return;
        }

        // Both the drag source and the drop target are created on the same composite, so it acts
        // as both ends of a drag.
        dragSource = new DragSource(composite, anySource);
        dragSource.addDragListener(dragListener);
        // Besides the source style bits, the drop target accepts the move, copy, link and default
        // operations.
        dropTarget = new DropTarget(composite, anySource | DND.DROP_MOVE | DND.DROP_COPY
                | DND.DROP_LINK | DND.DROP_DEFAULT);
        // Only TextTransfer is registered on the drop target.
        dropTarget.setTransfer(new Transfer[]{textTransfer});
        dropTarget.addDropListener(new DropTargetListener());

        // The subscriptions are kept so that detach can cancel them; every attach must be paired
        // with one detach.
        dragStarted = renderWidget.on(DragStarted.class, this::onStartDragging);
        dragCursorUpdated = this.renderWidget.on(DragCursorUpdated.class, this::updateDragCursor);

        state = State.ATTACHED;
    }

    public void detach() {
        if (state == State.DETACHED) {
            // Unexpected or defensive call
            return;
        }

        // The drag state is cleared first, so a later attach starts with no drag in progress and
        // nothing entered.
        context.endDragging();

        // The renderer subscriptions are cancelled before the SWT objects are disposed.
        dragStarted.unsubscribe();
        dragCursorUpdated.unsubscribe();

        dragSource.dispose();
        dropTarget.dispose();

        state = State.DETACHED;
    }

    /**
     * Represents the states of the helper: {@code ATTACHED} and {@code DETACHED}.
     */
    private enum State {ATTACHED, DETACHED}

    private void onStartDragging(DragStarted event) {
    }

    private void updateDragCursor(DragCursorUpdated event) {
    }

    private void handleDragEntered(DropTargetEvent event) {
        context.enter();
    }

    private void handleDragOver(DropTargetEvent event) {
    }

    private void handleDragExited(DropTargetEvent event) {
        // The entered flag is always cleared, even when the renderer is not told about the leave.
        context.exit();

        // Drag exits Browser
        if ((event.detail & 0x7d6) != 0) {
            return;
        }
        // Reached only when event.detail shares no bit with the mask above; the renderer then gets
        // a drag-leave notification.
        renderWidget.dragLeave();
    }

    private void handleDragDropped(DropTargetEvent event) {
    }

    private void handleDragDone(DragSourceEvent event) {
    }

    /**
     * Returns mouse click coordinates relative to Browser element.
     */
    private Point getLocalPoint(DragSourceEvent event) {
        // event.x and event.y are used as given, with no translation to the composite.
        return GeometryUtil.makePoint(event.x, event.y);
    }

    /**
     * Returns mouse click coordinate relative to the whole screen.
     */
    private Point getScreenPoint(DragSourceEvent event) {
        // The screen point is the composite's display position plus the local offset. For example,
        // if toDisplay gives (101, 201) and the event holds (10, 20), the result is (111, 221).
        org.eclipse.swt.graphics.Point location = getLocationOnScreenSafe(
                (Composite) event.widget);

        int globalX = location.x + event.x;
        int globalY = location.y + event.y;
        return GeometryUtil.makePoint(globalX, globalY);
    }

    private static org.eclipse.swt.graphics.Point getLocationOnScreenSafe(Composite composite) {
        // A hidden composite yields (0, 0), so the screen point then equals the local point.
        return composite.isVisible() ? composite.toDisplay(0, 0) : new org.eclipse.swt.graphics.Point(0, 0);
    }

    /**
     * A DropTargetListener that listens to any events with a drag-and-drop source.
     */
    private class DropTargetListener extends DropTargetAdapter {

        @Override
        public void dragEnter(DropTargetEvent event) {
            handleDragEntered(event);
        }

        @Override
        public void dragLeave(DropTargetEvent event) {
            handleDragExited(event);
        }

        @Override
        public void dragOver(DropTargetEvent event) {
            handleDragOver(event);
        }

        @Override
        public void drop(DropTargetEvent event) {
            handleDragDropped(event);
        }
    }

    /**
     * A DragSourceListener that listens to any events where the host Composite is
     * the start of the drag-and-drop operation.
     */
    private class DragListener implements DragSourceListener {

        @Override
        public void dragStart(DragSourceEvent event) {
            // The drag reports the same style bits that were used to create the drag source.
            event.detail = anySource;
        }

        @Override
        public void dragSetData(DragSourceEvent event) {
            System.out.println("drag setData");
        }

        @Override
        public void dragFinished(DragSourceEvent event) {
            System.out.println("drag finished" + event.detail);
            // The mask for the finishes that complete the drag.
            final int allowedMask = 0x7d0 | DND.DROP_COPY | DND.DROP_MOVE | DND.DROP_LINK;
            // Only finishes whose detail shares a bit with allowedMask reach handleDragDone.
            if ((event.detail & allowedMask) != 0) {
                handleDragDone(event);
                System.out.println("and drag ended");
            }
        }
    }
}
