/*
 * Holds the Compose state for one web dialog: its latest painted image plus its size and position
 * in dp, seeded from the initial bounds. Init installs a paint callback and subscribes to bounds
 * and close events. Each event handler launches on the given scope before writing state. close
 * removes the callback and both subscriptions, then runs onClose.
 */
package com.teamdev.jxbrowser.view.compose.internal.components.dialogs

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.DpSize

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

internal class WebDialogState(
    private val jxDialog: WebDialog,
    private val bounds: Rect,
    private val onClose: () -> Unit,
    scope: CoroutineScope,
) : AutoCloseable {

    /**
     * Starts null and is handed to RepaintWebDialog in init.
     */
    val image: MutableState<Image?> = mutableStateOf(null)

    var size by mutableStateOf(DpSize.Zero)
    var position by mutableStateOf(DpOffset.Zero)

    private val dialogBoundsUpdated: Subscription
    private val dialogClosed: Subscription

    init {
        size = bounds.dpSize()
        position = bounds.dpPosition()
        jxDialog.set(PaintWebDialogCallback::class.java, RepaintWebDialog(image, scope))

        // Each update replaces both size and position from the new bounds.
        dialogBoundsUpdated = jxDialog.on(DialogBoundsUpdated::class.java) {
            scope.launch {
                size = it.bounds.dpSize()
                position = it.bounds.dpPosition()
            }
        }
        // A native close goes through the same close path, so onClose runs here as well.
        dialogClosed = jxDialog.on(DialogClosed::class.java) {
            scope.launch {
                close()
            }
        }
    }

    override fun close() {
        jxDialog.remove(PaintWebDialogCallback::class.java)

        dialogBoundsUpdated.unsubscribe()
        dialogClosed.unsubscribe()
        onClose()
    }
}
