/*
 * Adapts one WindowExceptionHandler to Compose's handler factory, so exceptions from every window
 * reach that handler.
 */
package com.teamdev.jxbrowser.view.compose.runtime

import androidx.compose.ui.window.WindowExceptionHandler as ComposeWindowExceptionHandler
import androidx.compose.ui.window.WindowExceptionHandlerFactory
import java.awt.Window

internal class CustomWindowExceptionHandlerFactory(
    private val handler: WindowExceptionHandler
) : WindowExceptionHandlerFactory {

    /**
     * Each call makes a new handler that captures this window and passes it along with the
     * throwable.
     */
    override fun exceptionHandler(window: Window) = ComposeWindowExceptionHandler { t ->
        handler.on(t, window)
    }
}
