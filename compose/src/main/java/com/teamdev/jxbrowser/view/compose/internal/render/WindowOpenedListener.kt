/*
 * Passes the window's position, read with getPosition, to a callback when AWT reports the window
 * opened.
 */
package com.teamdev.jxbrowser.view.compose.internal.render

import androidx.compose.ui.unit.IntOffset
import java.awt.event.WindowAdapter
import java.awt.event.WindowEvent

/**
 * A listener for handling a window opening.
 */
internal class WindowOpenedListener(
    private val onOpened: (IntOffset) -> Unit
) : WindowAdapter() {

    override fun windowOpened(e: WindowEvent) {
        onOpened(e.window.getPosition())
    }
}
