/*
 * Turns user choices in a prompt dialog into calls on PromptCallback.Action. OK sends the current
 * text to action.ok. Cancel and close both call action.cancel, and every path then passes this
 * instance to onClose.
 */
package com.teamdev.jxbrowser.view.compose.internal.components.dialogs

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

import com.teamdev.jxbrowser.browser.callback.PromptCallback

class PromptDialogState(
    params: PromptCallback.Params,
    private val action: PromptCallback.Action,
    private val onClose: (PromptDialogState) -> Unit
) : DialogState {

    /**
     * Starts from the params' default and is read only on OK, so the last typed value is the one
     * sent.
     */
    var text: MutableState<String> = mutableStateOf(params.text())

    override val title: String = params.title()

    override val message: String = params.message()

    override val buttons = listOf(
        ButtonState(params.okActionText()) {
            action.ok(text.value)
            onClose(this)
        },
        ButtonState(params.cancelActionText()) {
            action.cancel()
            onClose(this)
        }
    )

    /**
     * Dismissing without a button counts as cancel, so the callback still gets an answer.
     */
    override fun close() {
        action.cancel()
        onClose(this)
    }
}
