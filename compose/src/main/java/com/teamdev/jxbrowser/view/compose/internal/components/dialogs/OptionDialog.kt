/*
 * Renders a generic DialogState as a ModalDialog, sending dismissal to the state's close.
 */
package com.teamdev.jxbrowser.view.compose.internal.components.dialogs

import androidx.compose.runtime.Composable

@Composable
internal fun OptionDialog(state: DialogState) {
    ModalDialog(
        onClose = state::close,
        title = state.title,
        message = state.message,
        buttons = state.buttons
    )
}
