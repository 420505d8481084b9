package com.teamdev.jxbrowser.view.compose.graphics

import com.teamdev.jxbrowser.ui.Bitmap
import java.awt.image.BufferedImage
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Converts this bitmap, whose pixels are BGRA bytes in rows of its width, into an AWT image.
 */
public fun Bitmap.toBufferedImage(): BufferedImage {
    val width = size().width()
    val height = size().height()
    val image = BufferedImage(maxOf(1, width), maxOf(1, height), BufferedImage.TYPE_INT_ARGB)
    val pixels = IntArray(width * height)
    ByteBuffer.wrap(pixels()).order(ByteOrder.LITTLE_ENDIAN).asIntBuffer().get(pixels)
    if (width > 0 && height > 0) {
        image.setRGB(0, 0, width, height, pixels, 0, width)
    }
    return image
}
