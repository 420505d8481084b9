/*
 * Answers the engine's request to create a web dialog by publishing a WebDialogState into a
 * Compose state holder. The response is returned at once, and the state is built in a coroutine on
 * the given scope. The close action clears the holder and gives focus back to the browser widget.
 */
package com.teamdev.jxbrowser.view.compose.internal.callback

import androidx.compose.runtime.MutableState

import com.teamdev.jxbrowser.browser.internal.BrowserWidget
import com.teamdev.jxbrowser.browser.internal.WebDialog
import com.teamdev.jxbrowser.browser.internal.callback.CreateWebDialogCallback
import com.teamdev.jxbrowser.browser.internal.rpc.CreateWebDialog as CreateWebDialogRpc
import com.teamdev.jxbrowser.ui.internal.rpc.Rect
import com.teamdev.jxbrowser.view.compose.internal.components.dialogs.WebDialogState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class CreateWebDialog(
    private var state: MutableState<WebDialogState?>,
    private val widget: BrowserWidget,
    private val scope: CoroutineScope
) : CreateWebDialogCallback {
    override fun on(params: CreateWebDialogRpc.Request): CreateWebDialogRpc.Response {
        // The on method does not wait for this block, so the holder may be set only after the
        // response has been returned.
        scope.launch {
            val dialog = WebDialog(widget.browser(), params.webDialogId)
            val rect: Rect = params.initialBounds
            // When WebDialogState invokes this lambda, it sets the holder to null and then focuses
            // the widget.
            val dialogState = WebDialogState(dialog, rect as com.teamdev.jxbrowser.ui.Rect, {
                state.value = null
                widget.focus()
            }, scope)
            // This assignment replaces any dialog state already in the holder, so only the latest
            // web dialog is kept.
            state.value = dialogState
        }
        // The response is empty and is built the same way every time, whatever the launched block
        // later does.
        return CreateWebDialogRpc.Response.newBuilder().build()
    }
}
