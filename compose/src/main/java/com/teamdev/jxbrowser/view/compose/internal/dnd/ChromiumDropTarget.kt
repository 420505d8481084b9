package com.teamdev.jxbrowser.view.compose.internal.dnd

import androidx.compose.ui.draganddrop.DragAndDropEvent
import androidx.compose.ui.draganddrop.DragAndDropTarget
import androidx.compose.ui.unit.IntOffset

import com.teamdev.jxbrowser.browser.internal.BrowserWidget
import com.teamdev.jxbrowser.browser.internal.rpc.DragCursorUpdated
import com.teamdev.jxbrowser.browser.internal.rpc.DragOperation
import com.teamdev.jxbrowser.event.Subscription
import com.teamdev.jxbrowser.ui.Point

import java.awt.dnd.DropTargetDragEvent
import java.awt.dnd.DropTargetDropEvent
import java.awt.Point as AwtPoint

/**
 * A drop target handling drop for Chromium.
 */
internal class ChromiumDropTarget(
    private val widget: BrowserWidget,
    private val context: DragAndDropContext
) : DragAndDropTarget {

    /**
     * This holds the last operation reported through DragCursorUpdated and stays NONE until the
     * first report arrives.
     */
    private var operation = DragOperation.OPERATION_NONE
    private var dragCursorUpdated: Subscription? = null

    private var componentPosition = IntOffset.Zero

    private var windowPosition = IntOffset.Zero

    // The list of supported DataType in the order of precedence.
    private val dataTypes: List<DataType> = listOf(
        UrlDataType(),
        HtmlDataType(),
        TextDataType(),
        CustomDataType(),
        FileListDataType()
    )

    fun start() {
        dragCursorUpdated = widget.on(DragCursorUpdated::class.java) {
            operation = it.dragOperation
        }
    }

    fun stop() {
        dragCursorUpdated?.unsubscribe()
    }

    /**
     * Called when the position of the browser component on the window has changed.
     *
     * @param positionInRoot The position of the component in the root.
     * @param windowPosition The position of the window containing the component.
     */
    fun onPositionChanged(positionInRoot: IntOffset, windowPosition: IntOffset) {
        this.componentPosition = positionInRoot
        this.windowPosition = windowPosition
    }

    override fun onDrop(event: DragAndDropEvent): Boolean {
        // Only an AWT-backed event is expected here; any other native event throws
        // ClassCastException.
        val awtEvent = event.nativeEvent as DropTargetDropEvent
        val (location, windowLocation) = awtEvent.location()
        val transferable = awtEvent.transferable
        val dropData = fillDropData(transferable, dataTypes)
        widget.drop(dropData, location, windowLocation)
        // This always reports the drop as handled, whatever data was extracted.
        return true
    }

    override fun onEntered(event: DragAndDropEvent) {
        val awtEvent = event.nativeEvent as DropTargetDragEvent
        val transferable = awtEvent.transferable
        // If dragged data is not supported, reject the drag gesture.
        if (!isSupported(transferable, dataTypes)) {
            awtEvent.rejectDrag()
            return
        }
        val metadata = fillMetadata(transferable, dataTypes)
        val (location, windowLocation) = awtEvent.location()
        val operationsAllowed = awtEvent.dragOperationMask()
        widget.dragEnter(metadata, location, windowLocation, operationsAllowed)
    }

    override fun onMoved(event: DragAndDropEvent) {
        val awtEvent = event.nativeEvent as DropTargetDragEvent
        val transferable = awtEvent.transferable
        // If dragged data is not supported, reject the drag gesture.
        if (!isSupported(transferable, dataTypes)) {
            awtEvent.rejectDrag()
            return
        }
        // This runs before dragOver is forwarded, so the decision uses the operation reported for
        // an earlier position. The move is forwarded even when it is rejected here.
        awtEvent.acceptOrRejectDrag()
        val (location, windowLocation) = awtEvent.location()
        val operationsAllowed = awtEvent.dragOperationMask()
        widget.dragOver(location, windowLocation, operationsAllowed)
    }

    override fun onExited(event: DragAndDropEvent) = widget.dragLeave()

    private fun DropTargetDragEvent.location(): Pair<Point, Point> {
        return location.calculateLocation()
    }

    private fun DropTargetDropEvent.location(): Pair<Point, Point> {
        return location.calculateLocation()
    }

    /**
     * Calculate point's location relative to the browser component and
     * offset by the position of the window containing the component.
     */
    private fun AwtPoint.calculateLocation(): Pair<Point, Point> {
        // The first point is relative to the component and the second is offset by the window
        // position. For example, with x = 120, component x = 20 and window x = 300, the result is
        // 100 and 420.
        val location = Point.of(x - componentPosition.x, y - componentPosition.y)
        val windowLocation =
            Point.of(
                x + windowPosition.x,
                y + windowPosition.y
            )
        return Pair(location, windowLocation)
    }

    private fun DropTargetDragEvent.acceptOrRejectDrag() {
        // While `context.dragAction` is set, the engine's last reported operation decides the
        // result, and NONE rejects the drop. Otherwise every action the source offers is accepted.
        if (context.dragAction != null && operation == DragOperation.OPERATION_NONE) {
            rejectDrag()
        } else if (context.dragAction != null) {
            acceptDrag(operation.toAwtOperation())
        } else {
            acceptDrag(sourceActions)
        }
    }
}
