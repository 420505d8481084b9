package com.teamdev.jxbrowser.view.compose.internal.render

import com.teamdev.jxbrowser.internal.ToolkitLibrary
import com.teamdev.jxbrowser.internal.rpc.MemoryId
import com.teamdev.jxbrowser.ui.Rect
import com.teamdev.jxbrowser.ui.Size
import java.nio.ByteBuffer
import java.nio.ByteOrder
import org.jetbrains.skia.ColorAlphaType
import org.jetbrains.skia.ColorType
import org.jetbrains.skia.Image
import org.jetbrains.skia.ImageInfo

/**
 * The pixels of the frames the engine paints into shared memory: one premultiplied ARGB int a
 * pixel, rows of the view's width.
 */
internal class MemoryImage {

    var width: Int = 0
        private set

    var height: Int = 0
        private set

    var pixels: IntArray = IntArray(0)
        private set

    /**
     * Copies the [dirtyRect] of the frame in the shared memory [memoryId] into the pixels; a new
     * [viewSize] starts a new, blank image.
     */
    fun updatePixels(viewSize: Size, dirtyRect: Rect, memoryId: MemoryId) {
        if (viewSize.width() != width || viewSize.height() != height) {
            width = viewSize.width()
            height = viewSize.height()
            pixels = IntArray(width * height)
        }
        ToolkitLibrary.instance().updatePixels(memoryId.value, dirtyRect, viewSize, pixels)
    }
}

/**
 * Tells whether the [dirtyRect] is a non-empty part of a non-empty view of [viewSize].
 */
internal fun isWithinView(dirtyRect: Rect, viewSize: Size): Boolean {
    val x = dirtyRect.x()
    val y = dirtyRect.y()
    return viewSize.width() > 0 && viewSize.height() > 0 &&
        dirtyRect.width() > 0 && dirtyRect.height() > 0 &&
        x >= 0 && y >= 0 &&
        x + dirtyRect.width() <= viewSize.width() &&
        y + dirtyRect.height() <= viewSize.height()
}

/**
 * Makes a Skia image of the pixels of the [memoryImage].
 */
internal fun toSkiaImage(memoryImage: MemoryImage): Image {
    val width = memoryImage.width
    val height = memoryImage.height
    val bytes = ByteBuffer.allocate(width * height * 4).order(ByteOrder.LITTLE_ENDIAN)
    bytes.asIntBuffer().put(memoryImage.pixels)
    val info = ImageInfo(width, height, ColorType.BGRA_8888, ColorAlphaType.PREMUL)
    return Image.makeRaster(info, bytes.array(), width * 4)
}
