/*
 * Shows a native web dialog as Compose state. The constructor sets size and position from the
 * initial bounds, installs a paint callback that gets the image state, and subscribes to bounds
 * and close events. Each event is applied in a coroutine launched on the given scope. close
 * removes the callback, unsubscribes both events, releases the image and then calls onClose; a
 * DialogClosed event also runs close.
 */
package com.teamdev.jxbrowser.view.compose.internal.components.dialogs

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp

import com.teamdev.jxbrowser.browser.internal.WebDialog
import com.teamdev.jxbrowser.browser.internal.callback.PaintWebDialogCallback
import com.teamdev.jxbrowser.browser.internal.rpc.DialogBoundsUpdated
import com.teamdev.jxbrowser.browser.internal.rpc.DialogClosed
import com.teamdev.jxbrowser.event.Subscription
import com.teamdev.jxbrowser.ui.Rect
import com.teamdev.jxbrowser.view.compose.internal.render.RepaintWebDialog

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import org.jetbrains.skia.Image

internal class CanvasWebDialogState(
    private val dialog: WebDialog,
    bounds: Rect,
    private val onClose: () -> Unit,
    scope: CoroutineScope
) : AutoCloseable {

    /**
     * Given to the paint callback; null at the start and again after close.
     */
    val image = mutableStateOf<Image?>(null)

    private val dialogBoundsUpdated: Subscription
    private val dialogClosed: Subscription

    var size by mutableStateOf(DpSize.Zero)

    var position by mutableStateOf(DpOffset.Zero)

    init {
        size = bounds.dpSize
        position = bounds.dpPosition
        dialog.set(
            PaintWebDialogCallback::class.java,
            RepaintWebDialog(image, scope)
        )
        dialogBoundsUpdated = dialog.on(DialogBoundsUpdated::class.java) {
            // Launched on the scope so the Compose state is written in the scope's context, not
            // inside the listener.
            scope.launch {
                size = it.bounds.dpSize
                position = it.bounds.dpPosition
            }
        }
        dialogClosed = dialog.on(DialogClosed::class.java) {
            scope.launch {
                close()
            }
        }
    }

    /**
     * The isClosed check keeps an image that is already closed from being closed twice; the
     * reference is then set to null.
     */
    private fun clearImage() {
        image.value?.also {
            if (!it.isClosed) {
                it.close()
            }
        }
        image.value = null
    }

    /**
     * onClose runs last, after the callback and both subscriptions are detached and the image is
     * released.
     */
    override fun close() {
        dialog.remove(PaintWebDialogCallback::class.java)
        dialogBoundsUpdated.unsubscribe()
        dialogClosed.unsubscribe()
        clearImage()
        onClose()
    }
}

/**
 * Rect values become dp one to one, so a width of 300 gives 300.dp.
 */
private val Rect.dpSize: DpSize
    get() {
        return DpSize(width().dp, height().dp)
    }

private val Rect.dpPosition: DpOffset
    get() {
        return DpOffset(x().dp, y().dp)
    }
