/*
 * Bridges a drag started inside Chromium to a Compose drag-and-drop transfer. start installs a
 * callback that stores the drop data and optional drag image in the shared DragAndDropContext,
 * then asks the registered drag starter to begin at the last recorded pointer position.
 * startTransfer builds the transfer data from that context. When the transfer ends or is
 * cancelled, the widget is told the final operation and the context is cleared. stop removes the
 * callback.
 */
package com.teamdev.jxbrowser.view.compose.internal.dnd

import androidx.compose.ui.draganddrop.DragAndDropStartTransferScope
import androidx.compose.ui.draganddrop.DragAndDropTransferAction
import androidx.compose.ui.draganddrop.DragAndDropTransferData
import androidx.compose.ui.draganddrop.DragAndDropTransferable
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.input.pointer.PointerEvent
import androidx.compose.ui.unit.Density
import com.teamdev.jxbrowser.browser.internal.BrowserWidget
import com.teamdev.jxbrowser.browser.internal.callback.StartDragCallback
import com.teamdev.jxbrowser.browser.internal.rpc.DragOperation
import com.teamdev.jxbrowser.browser.internal.rpc.StartDrag
import com.teamdev.jxbrowser.os.Environment
import com.teamdev.jxbrowser.ui.Point
import com.teamdev.jxbrowser.view.compose.internal.io.getPosition
import com.teamdev.jxbrowser.view.compose.internal.render.scaledUp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Drag and drop from Chromium to Compose.
 */
internal class ChromiumDragHandler(
    private val widget: BrowserWidget,
    private val context: DragAndDropContext,
    private val scope: CoroutineScope,
) {
    private val dnd = widget.browser().dragAndDrop()
    /**
     * Offered to Compose as the allowed actions for every transfer.
     */
    private val supportedActions: List<DragAndDropTransferAction> =
        listOf(
            DragAndDropTransferAction.Copy,
            DragAndDropTransferAction.Move,
            DragAndDropTransferAction.Link,
        )

    /**
     * The current pointer position in pixels translated relative to the top left corner
     * of the browser view.
     */
    private var pointerPosition = Offset.Zero

    /**
     * A function that starts a drag and drop transfer.
     */
    private var dragStarter: ((Offset) -> Unit)? = null

    fun start() {
        // The callback returns an empty response at once, and the Compose work is launched in
        // scope, so the transfer begins after the callback has returned.
        val callback = StartDragCallback { params ->
            val dropData = params.dropData
            val image =
                if (!params.dragImage.size.isEmpty()) {
                    DragImage(
                        params.dragImageOffset,
                        params.dragImage,
                    )
                } else null
            val dragAction = DragAction(dropData, image)
            scope.launch {
                context.dragAction = dragAction
                // With no starter registered, the stored action is ended right away with
                // OPERATION_NONE and cleared.
                dragStarter?.invoke(pointerPosition) ?: cancelTransfer()
            }
            StartDrag.Response.newBuilder().build()
        }
        dnd.set(StartDragCallback::class.java, callback)
    }

    fun stop() {
        dnd.remove(StartDragCallback::class.java)
    }

    fun updatePointerPosition(event: PointerEvent) {
        pointerPosition = event.getPosition()
    }

    fun registerDragStarter(starter: (Offset) -> Unit) {
        dragStarter = starter
    }

    fun unregisterDragStarter(starter: (Offset) -> Unit) {
        // The starter is cleared only when the same one is passed, so an unregister from an older
        // starter does not drop a newer one.
        if (dragStarter == starter) {
            dragStarter = null
        }
    }

    fun drawImage(scope: DrawScope) {
        context.dragAction?.dragImage?.image?.let {
            scope.drawImage(it)
        }
    }

    fun startTransfer(
        scope: DragAndDropStartTransferScope,
        density: Density,
        decorationSize: Size,
    ): Boolean {
        // Returns false without starting anything when no drag action is pending.
        val transferData = transferData(density) ?: return false
        return scope.startDragAndDropTransfer(
            transferData,
            decorationSize,
            this::drawImage,
        )
    }

    fun cancelTransfer() {
        // The end is reported only while a drag is pending, and endDrag clears it, so repeated
        // cancels report it once.
        if (context.dragAction != null) {
            endDrag(DragOperation.OPERATION_NONE)
        }
    }

    private fun transferData(density: Density): DragAndDropTransferData? {
        val action = context.dragAction ?: return null

        val transferable = ChromiumTransferable(action.dropData)
        var offset: Offset = Offset.Zero
        action.dragImage?.let {
            offset =
                if (Environment.isMac()) {
                    it.offset.scaledUp(density)
                } else {
                    it.offset
                }
        }

        return DragAndDropTransferData(
            DragAndDropTransferable(transferable),
            supportedActions,
            offset,
        ) {
            // When Compose finishes the transfer, its resulting action is mapped to a Chromium
            // operation and reported.
            endDrag(it.toProtoOperation())
        }
    }

    private fun endDrag(operation: DragOperation) {
        // Both points are empty, so only the operation is reported. Clearing the action afterwards
        // makes later cancels do nothing.
        widget.dragEnd(Point.empty(), Point.empty(), operation)
        context.dragAction = null
    }
}
