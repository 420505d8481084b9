/*
 * Shows a prompt to save the profile taken from the callback params, with the message built by
 * Bubbles. Each button, and close(), first answers the callback action (save or decline), then
 * calls onClose.
 */
package com.teamdev.jxbrowser.view.compose.internal.components.dialogs

import com.teamdev.jxbrowser.browser.callback.SaveUserDataProfileCallback
import com.teamdev.jxbrowser.view.internal.Bubbles

internal class SaveUserDataDialogState(
    params: SaveUserDataProfileCallback.Params,
    private val action: SaveUserDataProfileCallback.Action,
    private val onClose: (SaveUserDataDialogState) -> Unit,
) : DialogState {

    override val title: String = ""

    override val message: String = Bubbles.createSaveAddressBubbleMessage(params.profile())

    override val buttons: List<ButtonState> = listOf(
        ButtonState("Save") {
            action.save()
            onClose(this)
        },
        ButtonState("No, thanks") {
            action.decline()
            onClose(this)
        },
    )

    /**
     * Dismissing without a button counts as declining, so the action still gets an answer.
     */
    override fun close() {
        action.decline()
        onClose(this)
    }
}
