/*
 * Prompt and certificate states get their own views. Every other DialogState uses OptionDialog.
 */
package com.teamdev.jxbrowser.view.compose.internal.components.dialogs

import androidx.compose.runtime.Composable

@Composable
internal fun Dialog(
    state: DialogState
) {
    when (state) {
        is PromptDialogState -> {
            PromptDialog(state)
        }

        is SelectCertificateDialogState -> {
            SelectCertificateDialog(state)
        }

        else -> {
            OptionDialog(state)
        }
    }
}
