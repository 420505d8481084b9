package com.teamdev.jxbrowser.view.compose.internal

/**
 * The state of the widget that renders the browser content in a view.
 */
internal interface RenderWidgetState {

    /**
     * Releases the widget's listeners and callbacks.
     */
    fun close()
}
