/*
 * Turns a before-unload callback into a dialog state with leave and stay buttons. Each button
 * answers the callback and then passes this state to onClose.
 */
package com.teamdev.jxbrowser.view.compose.internal.components.dialogs

import com.teamdev.jxbrowser.browser.callback.BeforeUnloadCallback

internal class BeforeUnloadDialogState(
    params: BeforeUnloadCallback.Params,
    private val action: BeforeUnloadCallback.Action,
    private val onClose: (BeforeUnloadDialogState) -> Unit
) : DialogState {

    override val title: String = params.title()
    override val message: String = params.message()
    override val buttons: List<ButtonState> = listOf(
        ButtonState(params.leaveActionText()) {
            action.leave()
            onClose(this)
        },
        ButtonState(params.stayActionText()) {
            action.stay()
            onClose(this)
        }
    )

    /**
     * Dismissing the dialog answers stay, the same as the stay button rather than leave.
     */
    override fun close() {
        action.stay()
        onClose(this)
    }
}
