package com.teamdev.jxbrowser.view.compose.internal.render

import androidx.compose.ui.unit.IntOffset
import java.awt.Window
import javax.swing.RootPaneContainer
import javax.swing.SwingUtilities

/**
 * The call forms of the window properties in `AwtWindow.kt` that the view's classes use.
 */
internal fun Window.getNativeId(): Long? = nativeId

internal fun Window.getDisplayId(): String = displayId

internal fun Window.getPosition(): IntOffset = position

/**
 * The offset of this window's content pane from the top-left corner of its content area, such as
 * the height of a menu bar above it.
 */
internal fun Window.getContentPaneOffset(): IntOffset {
    val container = this as? RootPaneContainer ?: return IntOffset.Zero
    val offset = SwingUtilities.convertPoint(container.contentPane, 0, 0, container.rootPane)
    return IntOffset(offset.x, offset.y)
}
