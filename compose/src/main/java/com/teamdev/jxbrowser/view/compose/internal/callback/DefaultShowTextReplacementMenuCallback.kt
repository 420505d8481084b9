/*
 * Answers a text-replacement menu request by showing a native menu over the view's window and
 * returning that menu's result as the response.
 */
package com.teamdev.jxbrowser.view.compose.internal.callback

import com.teamdev.jxbrowser.browser.callback.internal.ShowTextReplacementMenuCallback
import com.teamdev.jxbrowser.browser.internal.TextReplacementMenu
import com.teamdev.jxbrowser.browser.internal.rpc.ShowTextReplacementMenu
import com.teamdev.jxbrowser.ui.Rect
import com.teamdev.jxbrowser.view.compose.internal.render.getNativeId
import java.awt.Window

/**
 * Default implementation of [ShowTextReplacementMenuCallback] that displays a native menu
 * for text replacement.
 *
 * @see ShowTextReplacementMenuCallback
 */
internal class DefaultShowTextReplacementMenuCallback(
    private val window: Window
) : ShowTextReplacementMenuCallback {

    override fun on(params: ShowTextReplacementMenu.Request): ShowTextReplacementMenuCallback.Response {
        // Without a native window id the menu cannot be shown, so the request is dismissed.
        val windowId = window.getNativeId()
        return when {
            // The request's occluded rectangle and alternative strings are cast to the types the
            // native menu call takes, and whatever that call returns is wrapped as a selection.
            windowId != null -> ShowTextReplacementMenuCallback.Response.select(
                TextReplacementMenu.show(
                    windowId,
                    params.occludedRect as Rect,
                    params.primaryString,
                    params.alternativeStringsList as List<String>
                )
            )

            else -> ShowTextReplacementMenuCallback.Response.dismiss()
        }
    }
}
