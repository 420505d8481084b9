/*
 * Shows a dialog drawn as an image: a box sized to state.size and moved to state.position, whose
 * canvas paints state.image.
 */
package com.teamdev.jxbrowser.view.compose.internal.components.dialogs

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.teamdev.jxbrowser.view.compose.internal.components.drawImage

@Composable
internal fun CanvasWebDialog(state: CanvasWebDialogState) {
    Box(
        Modifier
            .size(state.size)
            .offset(state.position.x, state.position.y),
    ) {
        // The canvas fills the sized box, so its drawing area matches state.size.
        Canvas(Modifier.fillMaxSize()) {
            drawImage(
                image = state.image
            )
        }
    }
}
