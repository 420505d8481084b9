/*
 * Shows a text-prompt dialog. ModalDialog gets the state's title, message and buttons, plus an
 * InputField bound to state.text, so edits land in the same MutableState that the OK button reads
 * later.
 */
package com.teamdev.jxbrowser.view.compose.internal.components.dialogs

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.OutlinedTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester

@Composable
fun PromptDialog(state: PromptDialogState) {
    ModalDialog(
        onClose = state::close,
        title = state.title,
        message = state.message,
        content = { InputField(state.text) },
        buttons = state.buttons
    )
}

@Composable
private fun InputField(text: MutableState<String>) {
    // remember keeps one FocusRequester across recompositions, so the requester attached to the
    // field is the one the effect below uses.
    val focusRequester = remember { FocusRequester() }
    OutlinedTextField(
        value = text.value,
        onValueChange = { text.value = it },
        modifier = Modifier
            .fillMaxWidth()
            .focusRequester(focusRequester),
        singleLine = true
    )
    // Keyed on Unit, this runs once when the field enters composition and puts the caret in it so
    // the user can type at once.
    LaunchedEffect(Unit) {
        focusRequester.requestFocus()
    }
}
