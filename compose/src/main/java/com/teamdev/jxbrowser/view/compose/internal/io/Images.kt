package com.teamdev.jxbrowser.view.compose.internal.io

import java.awt.Dimension
import java.awt.RenderingHints
import java.awt.image.BufferedImage

/**
 * Draws this image scaled to the given [size] into a new image.
 */
internal fun BufferedImage.resized(size: Dimension): BufferedImage {
    val result = BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_ARGB)
    val graphics = result.createGraphics()
    try {
        graphics.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR)
        graphics.drawImage(this, 0, 0, size.width, size.height, null)
    } finally {
        graphics.dispose()
    }
    return result
}
