/*
 * Holds the save-credit-card prompt. Its message is built from the params' card. Save maps to
 * action.save, while No, thanks and close both map to action.decline, and each then passes this
 * instance to onClose.
 */
package com.teamdev.jxbrowser.view.compose.internal.components.dialogs

import com.teamdev.jxbrowser.browser.callback.SaveCreditCardCallback
import com.teamdev.jxbrowser.view.internal.Bubbles

class SaveCreditCardDialogState(
    params: SaveCreditCardCallback.Params,
    private val action: SaveCreditCardCallback.Action,
    private val onClose: (SaveCreditCardDialogState) -> Unit
) : DialogState {

    /**
     * Left empty, so all the text shown for this dialog comes from the message.
     */
    override val title = ""

    override val message: String = Bubbles.createSaveCardBubbleMessage(params.creditCard())

    override val buttons = listOf(
        ButtonState("Save") {
            action.save()
            onClose(this)
        },
        ButtonState("No, thanks") {
            action.decline()
            onClose(this)
        }
    )

    /**
     * Closing without choosing is treated the same as No, thanks.
     */
    override fun close() {
        action.decline()
        onClose(this)
    }
}
