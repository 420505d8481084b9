package com.teamdev.jxbrowser.view.compose.internal.dnd

import androidx.compose.ui.draganddrop.DragAndDropTransferAction
import com.teamdev.jxbrowser.browser.internal.rpc.DragOperation
import java.awt.dnd.DnDConstants
import java.awt.dnd.DropTargetDragEvent

/**
 * The engine's operation of the action a finished transfer ended with; none when it was
 * cancelled.
 */
internal fun DragAndDropTransferAction?.toProtoOperation(): DragOperation = when (this) {
    DragAndDropTransferAction.Copy -> DragOperation.OPERATION_COPY
    DragAndDropTransferAction.Move -> DragOperation.OPERATION_MOVE
    DragAndDropTransferAction.Link -> DragOperation.OPERATION_LINK
    else -> DragOperation.OPERATION_NONE
}

/**
 * The AWT drop action of the engine's operation.
 */
internal fun DragOperation.toAwtOperation(): Int = when (this) {
    DragOperation.OPERATION_COPY -> DnDConstants.ACTION_COPY
    DragOperation.OPERATION_MOVE -> DnDConstants.ACTION_MOVE
    DragOperation.OPERATION_LINK -> DnDConstants.ACTION_LINK
    else -> DnDConstants.ACTION_NONE
}

/**
 * The engine's operations that the drag source of this event allows, as a mask of their numbers.
 */
internal fun DropTargetDragEvent.dragOperationMask(): Int {
    var mask = 0
    if (sourceActions and DnDConstants.ACTION_COPY != 0) {
        mask = mask or DragOperation.OPERATION_COPY.number
    }
    if (sourceActions and DnDConstants.ACTION_MOVE != 0) {
        mask = mask or DragOperation.OPERATION_MOVE.number
    }
    if (sourceActions and DnDConstants.ACTION_LINK != 0) {
        mask = mask or DragOperation.OPERATION_LINK.number
    }
    return mask
}
