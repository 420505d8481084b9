package com.teamdev.jxbrowser.view.compose.internal.components

import androidx.compose.ui.draganddrop.DragAndDropSourceModifierNode
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.node.DelegatingNode
import androidx.compose.ui.node.LayoutAwareModifierNode
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.toSize

import com.teamdev.jxbrowser.view.compose.internal.dnd.ChromiumDragHandler

/**
 * The node of [ChromiumDragSourceElement].
 */
internal class ChromiumDragSourceNode(
    handler: ChromiumDragHandler,
    density: Density
) : DelegatingNode(), LayoutAwareModifierNode {

    /**
     * The handler of the drag-and-drop transfer.
     */
    private var handler: ChromiumDragHandler = handler

    /**
     * Density passed to the handler when a transfer starts.
     */
    private var density: Density = density

    /**
     * The size of the drag decoration passed to the handler when a transfer starts.
     * It matches the measured size of the element.
     */
    private var decorationSize: Size = Size.Zero

    /**
     * The delegate drag source node. When a transfer starts, it asks the handler to start it
     * and cancels the handler's transfer if that fails.
     *
     * This is delegated because [onPlaced] and [onRemeasured] notifications must be forwarded
     * to the drag source node.
     */
    private val sourceNode: DragAndDropSourceModifierNode = delegate(
        DragAndDropSourceModifierNode {
            // decorationSize is the last remeasured size, or Size.Zero if the element hasn't been
            // measured yet.
            val didStartDrag = this@ChromiumDragSourceNode.handler.startTransfer(
                scope = this,
                density = this@ChromiumDragSourceNode.density,
                decorationSize = decorationSize
            )

            if (!didStartDrag) {
                this@ChromiumDragSourceNode.handler.cancelTransfer()
            }
        }
    )

    /**
     * Requests a drag-and-drop transfer at the given offset.
     *
     * If the transfer isn't required or the request fails, the handler's transfer is canceled.
     */
    private val requestTransfer: (Offset) -> Unit = { offset ->
        try {
            // A request is made only when the node reports that one is needed.
            if (sourceNode.isRequestDragAndDropTransferRequired) {
                sourceNode.requestDragAndDropTransfer(offset)
            } else {
                this.handler.cancelTransfer()
            }
        } catch (ex: IllegalStateException) {
            // A request that throws IllegalStateException counts as failed, so the handler isn't
            // left waiting for a transfer that never starts.
            this.handler.cancelTransfer()
        }
    }

    override fun onAttach() {
        // requestTransfer is one stored lambda, so register and unregister always receive the same
        // instance.
        handler.registerDragStarter(requestTransfer)
    }

    override fun onDetach() {
        handler.unregisterDragStarter(requestTransfer)
    }

    override fun onPlaced(coordinates: LayoutCoordinates) {
        sourceNode.onPlaced(coordinates)
    }

    override fun onRemeasured(size: IntSize) {
        // The size is stored before forwarding, so the next transfer uses the current size as its
        // decoration size.
        decorationSize = size.toSize()
        sourceNode.onRemeasured(size)
    }

    fun update(
        handler: ChromiumDragHandler,
        density: Density
    ) {
        if (this.handler != handler) {
            // While detached, only the reference is swapped; onAttach registers with the new
            // handler.
            if (isAttached) {
                this.handler.unregisterDragStarter(requestTransfer)
            }

            this.handler = handler

            if (isAttached) {
                this.handler.registerDragStarter(requestTransfer)
            }
        }

        // Density needs no re-registration because it is read only when a transfer starts.
        this.density = density
    }
}
