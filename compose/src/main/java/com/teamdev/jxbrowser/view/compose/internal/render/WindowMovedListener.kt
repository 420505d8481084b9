/*
 * Reports each move of a window to a callback as an IntOffset taken from the window's getPosition.
 */
package com.teamdev.jxbrowser.view.compose.internal.render

import androidx.compose.ui.unit.IntOffset
import java.awt.Window
import java.awt.event.ComponentAdapter
import java.awt.event.ComponentEvent

/**
 * A listener for handling a window position shifts.
 */
internal class WindowMovedListener(
    private val onMove: (IntOffset) -> Unit
) : ComponentAdapter() {

    override fun componentMoved(e: ComponentEvent) {
        val component = e.component
        // Smart-casts the source to Window, so a listener on a non-Window component throws
        // ClassCastException here.
        component as Window
        onMove(component.getPosition())
    }
}
