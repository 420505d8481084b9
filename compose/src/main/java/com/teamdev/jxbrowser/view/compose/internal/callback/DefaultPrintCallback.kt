package com.teamdev.jxbrowser.view.compose.internal.callback

import com.teamdev.jxbrowser.browser.callback.PrintCallback

/**
 * The default implementation of [PrintCallback] that shows the engine's print preview.
 */
internal class DefaultPrintCallback : PrintCallback {

    override fun on(params: PrintCallback.Params, tell: PrintCallback.Action) {
        tell.showPrintPreview()
    }
}
