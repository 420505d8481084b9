package com.teamdev.jxbrowser.view.compose.internal.dnd

import com.teamdev.jxbrowser.browser.internal.BrowserWidget
import com.teamdev.jxbrowser.os.Environment

import kotlinx.coroutines.CoroutineScope

/**
 * Bridge between the JxBrowser engine and Compose UI.
 *
 * Handles drag-and-drop between the existing component and the browser.
 */
internal class DragAndDropBridge(
    widget: BrowserWidget,
    scope: CoroutineScope
) {
    private val context = DragAndDropContext()

    val dragHandler = ChromiumDragHandler(widget, context, scope)

    val dropTarget = ChromiumDropTarget(widget, context)

    init {
        // The flavor maps are configured in the constructor, so they are in place before start()
        // can begin handling drags.
        if (Environment.isMac()) MacOsCompatibility.configureFlavorMap()
        CustomDataSupport.configureFlavorMap()
    }

    fun start() {
        dragHandler.start()
        dropTarget.start()
    }

    fun stop() {
        // Listeners are stopped in the reverse of the order start() registered them.
        dropTarget.stop()
        dragHandler.stop()
    }
}
