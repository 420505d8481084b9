/*
 * Shows a desktop dialog window with a message, optional caller content and a right-aligned row of
 * buttons. ModalDialog builds the window and its layout, then passes the button list to Buttons,
 * which draws one Material button per entry in list order. Closing the window calls onClose, while
 * each button runs only its own onClick.
 */
package com.teamdev.jxbrowser.view.compose.internal.components.dialogs

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.DialogWindow

private const val MSG_FONT_SIZE = 14f

@Composable
fun ModalDialog(
    onClose: () -> Unit,
    title: String,
    message: String,
    content: @Composable () -> Unit = {},
    buttons: List<ButtonState>
) {
    DialogWindow(onClose, title = title) {
        MaterialTheme {
            Column(
                modifier = Modifier.padding(20.dp)
            ) {
                // Weight 1f gives the message and content all height left over, so the buttons
                // stay pinned to the bottom.
                Column(
                    modifier = Modifier.weight(1f)
                ) {
                    Text(message, fontSize = MSG_FONT_SIZE.sp)
                    Spacer(Modifier.height(10.dp))
                    content()
                }
                Spacer(Modifier.height(10.dp))
                Buttons(buttons)
            }
        }
    }
}

@Composable
fun Buttons(buttons: List<ButtonState>) {
    // Arrangement.End pushes buttons to the right edge; an empty list leaves an empty row.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.End,
        verticalAlignment = Alignment.Top

    ) {
        // Each button, including the first, gets 16dp of start padding as spacing.
        buttons.forEach { button ->
            Button(
                onClick = button.onClick,
                modifier = Modifier.padding(start = 16.dp)
            ) {
                Text(button.text)
            }
        }
    }
}
