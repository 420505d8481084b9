/*
 * Shows the state's suggestions as a dropdown placed at the state's position, with one row per
 * suggestion. Clicking a row passes that suggestion to state.accept, and dismissing the menu calls
 * state.cancel.
 */
package com.teamdev.jxbrowser.view.compose.internal.components.menu

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.PopupProperties

import com.teamdev.jxbrowser.internal.rpc.Suggestion
import com.teamdev.jxbrowser.suggestions.SuggestionsPopupType

@Composable
internal fun SuggestionsPopup(state: SuggestionsPopupState) {
    // The offset moves the menu's anchor to state.position, so the dropdown opens from there
    // instead of the parent's corner.
    Box(
        modifier = Modifier.offset(x = state.position.x, y = state.position.y),
        contentAlignment = Alignment.TopStart,
    ) {
        // Expanded is fixed to true, so the menu is visible whenever this is composed; a
        // non-focusable popup does not take keyboard focus.
        DropdownMenu(
            expanded = true,
            onDismissRequest = { state.cancel() },
            properties = PopupProperties(
                focusable = false,
            )
        ) {
            state.suggestions.forEach { suggestion ->
                DropdownMenuItem(
                    onClick = { state.accept(suggestion) },
                    modifier = Modifier.height(30.dp),
                ) {
                    Text(
                        text = suggestion.text(state.type),
                        style = MaterialTheme.typography.body2,
                    )
                }
            }
        }
    }
}

/**
 * Builds the row label from the popup type: PASSWORDS, ADDRESSES and CREDIT_CARDS add a second
 * field after two spaces, and other types show only value.
 */
private fun Suggestion.text(popupType: SuggestionsPopupType): String =
    when (popupType) {
        SuggestionsPopupType.PASSWORDS -> "$value  $hiddenPassword"
        SuggestionsPopupType.ADDRESSES -> "$value  $addressOrFullname"
        SuggestionsPopupType.CREDIT_CARDS -> "$value  $creditCardInfo"
        else -> value
    }
