/*
 * Renders a delayed hover hint as a Compose popup anchored at the mouse cursor. Tooltip starts
 * hidden, and a one-shot effect waits a fixed delay, then sets a remembered flag. That triggers
 * recomposition, which shows a Popup styled by a light or dark palette chosen from the system
 * theme. Dismissing the popup clears the flag, and since the effect does not rerun, the hint stays
 * hidden until Tooltip leaves and re-enters composition.
 */
package com.teamdev.jxbrowser.view.compose.internal.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.rememberCursorPositionProvider
import kotlinx.coroutines.delay

/**
 * If Tooltip leaves composition before this delay ends, the effect is cancelled and the hint never
 * shows.
 */
private const val DELAY_MILLIS = 500L

/**
 * Moves the popup 14 dp down from the cursor position.
 */
private val offset = DpOffset(0.dp, 14.dp)

/**
 * An alpha of 250 out of 255 makes the background and border almost, but not fully, opaque.
 */
private val lightColors = Colors(
    backgroundColor = Color(225, 225, 225, 250),
    textColor = Color(68, 68, 68),
    borderColor = Color(218, 218, 218, 250),
)

private val darkColors = Colors(
    backgroundColor = Color(82, 82, 82, 250),
    textColor = Color(237, 237, 237),
    borderColor = Color(107, 107, 107, 250),
)

/**
 * Shows a hint near the mouse cursor with the provided [text] after a delay.
 */
@Composable
internal fun Tooltip(text: String) {
    // Kept across recompositions and false until the delayed effect sets it.
    var isVisible by remember { mutableStateOf(false) }

    val colors = if (isSystemInDarkTheme()) darkColors else lightColors

    if (isVisible) {
        Popup(
            popupPositionProvider = rememberCursorPositionProvider(offset),
            onDismissRequest = { isVisible = false }
        ) {
            Surface(
                modifier = Modifier.shadow(3.dp),
                shape = RoundedCornerShape(2.dp),
                color = colors.backgroundColor,
                border = BorderStroke(1.dp, colors.borderColor)
            ) {
                Text(
                    text = text,
                    modifier = Modifier.padding(horizontal = 6.dp, vertical = 2.dp),
                    color = colors.textColor,
                    style = MaterialTheme.typography.caption.copy(fontSize = 11.sp)
                )
            }
        }
    }

    // Keyed on Unit, so it starts once per entry into composition and not again when text changes.
    LaunchedEffect(Unit) {
        delay(DELAY_MILLIS)
        isVisible = true
    }
}

/**
 * The colours of a tooltip.
 */
private class Colors(val backgroundColor: Color, val textColor: Color, val borderColor: Color)
