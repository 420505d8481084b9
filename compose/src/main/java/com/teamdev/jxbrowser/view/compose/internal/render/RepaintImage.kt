package com.teamdev.jxbrowser.view.compose.internal.render

import androidx.compose.runtime.MutableState
import com.teamdev.jxbrowser.browser.internal.rpc.PaintRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.jetbrains.skia.Image

/**
 * A base class for handlers of paint requests that produce a [Image].
 */
internal abstract class RepaintImage(
    private val image: MutableState<Image?>,
    private val scope: CoroutineScope,
) {

    /**
     * One buffer reused across every paint request this handler receives.
     */
    private val memoryImage = MemoryImage()

    protected fun handlePaintRequest(request: PaintRequest) {
        val dirtyRect = request.dirtyRect
        val viewSize = request.viewSize
        // Requests that fail this check are dropped, and no image is published for them.
        if (isWithinView(dirtyRect, viewSize)) {
            memoryImage.updatePixels(viewSize, dirtyRect, request.memoryId)
            // The pixel update and image creation run on the calling thread; only the swap of the
            // state value runs in the scope.
            val newImage = toSkiaImage(memoryImage)
            // The previous image is released before the new one is published.
            scope.launch {
                image.value?.close()
                image.value = newImage
            }
        }
    }
}
