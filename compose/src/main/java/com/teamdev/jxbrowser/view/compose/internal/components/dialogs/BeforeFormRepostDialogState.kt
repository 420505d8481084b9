/*
 * Turns a form-repost callback into a dialog state with repost and cancel buttons. Each button
 * answers the callback once and then passes this state to onClose.
 */
package com.teamdev.jxbrowser.view.compose.internal.components.dialogs

import com.teamdev.jxbrowser.browser.callback.BeforeFormRepostCallback

internal class BeforeFormRepostDialogState(
    params: BeforeFormRepostCallback.Params,
    private val action: BeforeFormRepostCallback.Action,
    private val onClose: (BeforeFormRepostDialogState) -> Unit
) : DialogState {

    override val title: String = params.title()
    override val message: String = params.message()
    override val buttons: List<ButtonState> = listOf(
        ButtonState(params.repostActionText()) {
            action.repost()
            onClose(this)
        },
        ButtonState(params.cancelActionText()) {
            action.cancel()
            onClose(this)
        }
    )

    /**
     * Closing without a choice answers cancel, the same as pressing the cancel button.
     */
    override fun close() {
        action.cancel()
        onClose(this)
    }
}
