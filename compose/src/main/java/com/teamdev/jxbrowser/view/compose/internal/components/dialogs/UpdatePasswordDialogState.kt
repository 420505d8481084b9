/*
 * Holds the prompt that offers to update a saved password. The title is the page URL and the
 * message is built from the login. Each button tells the callback action to update or ignore, then
 * calls onClose.
 */
package com.teamdev.jxbrowser.view.compose.internal.components.dialogs

import com.teamdev.jxbrowser.browser.callback.UpdatePasswordCallback
import com.teamdev.jxbrowser.view.internal.Bubbles

internal class UpdatePasswordDialogState(
    params: UpdatePasswordCallback.Params,
    private val action: UpdatePasswordCallback.Action,
    private val onClose: (UpdatePasswordDialogState) -> Unit,
) : DialogState {
    override val title = params.url()
    override val message = Bubbles.createUpdatePasswordBubbleMessage(params.login())
    override val buttons = listOf(
        ButtonState("Update") {
            action.update()
            onClose(this)
        },
        ButtonState("No, thanks") {
            action.ignore()
            onClose(this)
        }
    )

    /**
     * Dismissing without a button acts like "No, thanks": the saved password is left unchanged.
     */
    override fun close() {
        action.ignore()
        onClose(this)
    }
}
