/*
 * Adapts an alert callback into a dialog state that shows the callback's title, message and a
 * single OK button.
 */
package com.teamdev.jxbrowser.view.compose.internal.components.dialogs

import com.teamdev.jxbrowser.browser.callback.AlertCallback

internal class AlertDialogState(
    params: AlertCallback.Params,
    private val action: AlertCallback.Action,
    private val onClose: (AlertDialogState) -> Unit
) : DialogState {

    override val title: String = params.title()
    override val message: String = params.message()
    override val buttons: List<ButtonState> = listOf(
        ButtonState(params.okActionText()) {
            action.ok()
            onClose(this)
        }
    )

    /**
     * Dismissing the dialog does the same as the button: it answers ok, then passes this state to
     * onClose.
     */
    override fun close() {
        action.ok()
        onClose(this)
    }
}
