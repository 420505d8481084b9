package com.teamdev.jxbrowser.view.compose.internal.components

import androidx.compose.ui.node.ModifierNodeElement
import androidx.compose.ui.platform.InspectorInfo
import androidx.compose.ui.unit.Density

import com.teamdev.jxbrowser.view.compose.internal.dnd.ChromiumDragHandler

/**
 * A [ModifierNodeElement] that makes the element it modifies a source of a drag-and-drop
 * operation coming from Chrome.
 *
 * Unlike `dragAndDropSource`, the transfer is not started by a gesture recognized on the
 * element. It starts when the [handler] requests it, and the handler provides the transfer
 * data at that moment.
 */
internal data class ChromiumDragSourceElement(
    private val handler: ChromiumDragHandler,
    private val density: Density
) : ModifierNodeElement<ChromiumDragSourceNode>() {

    override fun create(): ChromiumDragSourceNode = ChromiumDragSourceNode(
        handler = handler,
        density = density
    )

    /**
     * Compose calls this instead of create() when the new element is not equal to the old one,
     * which for this data class means the handler or density changed.
     */
    override fun update(node: ChromiumDragSourceNode) {
        node.update(
            handler = handler,
            density = density
        )
    }

    override fun InspectorInfo.inspectableProperties() {
        name = "chromiumDragSource"
        // Density is left out of the inspector properties.
        properties["handler"] = handler
    }
}
