/*
 * Holds the prompt that offers to update a saved address profile. The message is built from both
 * the original and the new profile. Each button tells the callback action to update or decline,
 * then calls onClose.
 */
package com.teamdev.jxbrowser.view.compose.internal.components.dialogs

import com.teamdev.jxbrowser.browser.callback.UpdateUserDataProfileCallback
import com.teamdev.jxbrowser.view.internal.Bubbles

internal class UpdateUserDataDialogState(
    params: UpdateUserDataProfileCallback.Params,
    private val action: UpdateUserDataProfileCallback.Action,
    private val onClose: (UpdateUserDataDialogState) -> Unit,
) : DialogState {
    /**
     * This prompt has no title, only a message and buttons.
     */
    override val title = ""
    override val message =
        Bubbles.createUpdateAddressBubbleMessage(params.originalProfile(), params.profile())
    override val buttons = listOf(
        ButtonState("Update") {
            action.update()
            onClose(this)
        },
        ButtonState("No, thanks") {
            action.decline()
            onClose(this)
        }
    )

    /**
     * Dismissing without a button declines, just like "No, thanks".
     */
    override fun close() {
        action.decline()
        onClose(this)
    }
}
