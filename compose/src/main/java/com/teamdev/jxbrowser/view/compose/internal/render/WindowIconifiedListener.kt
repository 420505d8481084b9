/*
 * Forwards AWT iconify and deiconify events to the two callbacks given at construction, ignoring
 * the event details.
 */
package com.teamdev.jxbrowser.view.compose.internal.render

import java.awt.event.WindowAdapter
import java.awt.event.WindowEvent

/**
 * A listener for handling a window iconification state.
 */
internal class WindowIconifiedListener(
    private val onIconified: () -> Unit,
    private val onDeiconified: () -> Unit
) : WindowAdapter() {

    /**
     * AWT calls this when the window is minimized.
     */
    override fun windowIconified(e: WindowEvent) {
        onIconified()
    }

    override fun windowDeiconified(e: WindowEvent) {
        onDeiconified()
    }
}
