/*
 * Turns an external-app request into a DialogState. The Open button calls open, and Cancel calls
 * cancel. Each path then passes this state to onClose.
 */
package com.teamdev.jxbrowser.view.compose.internal.components.dialogs

import com.teamdev.jxbrowser.browser.callback.OpenExternalAppCallback

internal class OpenExternalAppDialogState(
    params: OpenExternalAppCallback.Params,
    private val action: OpenExternalAppCallback.Action,
    private val onClose: (OpenExternalAppDialogState) -> Unit
) : DialogState {

    override val title = params.title()

    override val message = params.message()

    override val buttons = listOf(
        ButtonState(params.openActionText()) {
            action.open()
            onClose(this)
        },
        ButtonState(params.cancelActionText()) {
            action.cancel()
            onClose(this)
        }
    )

    /**
     * Closing without choosing counts as cancel, so the app is not opened.
     */
    override fun close() {
        action.cancel()
        onClose(this)
    }
}
