/*
 * Turns a confirm request into a DialogState. The OK button calls ok and the Cancel button calls
 * cancel. Each path then passes this state to onClose.
 */
package com.teamdev.jxbrowser.view.compose.internal.components.dialogs

import com.teamdev.jxbrowser.browser.callback.ConfirmCallback

internal class ConfirmDialogState(
    params: ConfirmCallback.Params,
    private val action: ConfirmCallback.Action,
    private val onClose: (ConfirmDialogState) -> Unit
) : DialogState {

    override val title = params.title()

    override val message = params.message()

    override val buttons = listOf(
        ButtonState(params.okActionText()) {
            action.ok()
            onClose(this)
        },
        ButtonState(params.cancelActionText()) {
            action.cancel()
            onClose(this)
        }
    )

    /**
     * Dismissing without pressing a button counts as cancel.
     */
    override fun close() {
        action.cancel()
        onClose(this)
    }
}
