package com.teamdev.jxbrowser.view.compose.runtime

import java.awt.Window

/**
 * Handles an exception thrown in the composition of a window.
 */
public fun interface WindowExceptionHandler {

    /**
     * Called with the [throwable] thrown in the composition of the [window].
     */
    public fun on(throwable: Throwable, window: Window)
}
