package com.teamdev.jxbrowser.view.compose.internal.components

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.nativeCanvas

import org.jetbrains.skia.Image

/**
 * Draws the given [image] unless it is absent or already closed.
 *
 * [onDrawn] is called right after the image is drawn.
 *
 * Returns `null` if there is no image.
 */
internal fun DrawScope.drawImage(
    image: MutableState<Image?>,
    onDrawn: () -> Unit = {}
): Unit? {
    // Null means there is no image; a closed image returns Unit without drawing or calling
    // onDrawn.
    val imageVal = image.value ?: return null
    if (imageVal.isClosed) {
        return Unit
    }

    // The image is drawn unscaled at the top-left corner.
    drawContext.canvas.nativeCanvas
        .drawImage(imageVal, 0.0f, 0.0f)
    onDrawn()
    return Unit
}
