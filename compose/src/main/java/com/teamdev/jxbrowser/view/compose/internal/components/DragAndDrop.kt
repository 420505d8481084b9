package com.teamdev.jxbrowser.view.compose.internal.components

import androidx.compose.foundation.draganddrop.dragAndDropTarget
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity

import com.teamdev.jxbrowser.view.compose.internal.dnd.ChromiumDragHandler
import com.teamdev.jxbrowser.view.compose.internal.dnd.ChromiumDropTarget
import com.teamdev.jxbrowser.view.compose.internal.dnd.DragAndDropBridge

/**
 * Makes this element a drag source and a drop target using the given [dndBridge].
 *
 * Returns this modifier unchanged if there is no bridge.
 */
@Composable
internal fun Modifier.dragAndDrop(
    dndBridge: DragAndDropBridge?
): Modifier {
    // Without a bridge, the element is neither a drag source nor a drop target.
    if (dndBridge == null) {
        return this
    }

    return dragSource(dndBridge.dragHandler)
        .dropTarget(dndBridge.dropTarget)
}

/**
 * Makes this element a source of drag-and-drop transfers started by the [handler].
 */
@Composable
private fun Modifier.dragSource(handler: ChromiumDragHandler): Modifier {
    // A new handler produces an unequal element, so the existing node moves its registration in
    // update() instead of being recreated.
    val currentHandler by rememberUpdatedState(handler)

    // A density change also yields an unequal element and reaches the node through update().
    val density = LocalDensity.current

    return then(
        ChromiumDragSourceElement(
            handler = currentHandler,
            density = density
        )
    )
}

/**
 * Makes this element a drop target that accepts every drag-and-drop session
 * and passes its events to the [target].
 */
private fun Modifier.dropTarget(
    target: ChromiumDropTarget
): Modifier = dragAndDropTarget(
    shouldStartDragAndDrop = { true },
    target = target
)
