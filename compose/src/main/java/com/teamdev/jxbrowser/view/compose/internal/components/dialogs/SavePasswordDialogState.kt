package com.teamdev.jxbrowser.view.compose.internal.components.dialogs

import com.teamdev.jxbrowser.browser.callback.SavePasswordCallback
import com.teamdev.jxbrowser.view.internal.Bubbles

internal class SavePasswordDialogState(
    params: SavePasswordCallback.Params,
    private val action: SavePasswordCallback.Action,
    private val onClose: (SavePasswordDialogState) -> Unit,
) : DialogState {
    /**
     * The page URL serves as the title.
     */
    override val title = params.url()
    override val message = Bubbles.createSavePasswordBubbleMessage(params.login())
    override val buttons = listOf(
        ButtonState("Save") {
            action.save()
            onClose(this)
        },
        ButtonState("Never") {
            action.neverSave()
            onClose(this)
        },
        ButtonState("No, thanks") {
            action.ignore()
            onClose(this)
        }
    )

    /**
     * Dismissing without a button counts as "No, thanks", so nothing is saved.
     */
    override fun close() {
        action.ignore()
        onClose(this)
    }
}
