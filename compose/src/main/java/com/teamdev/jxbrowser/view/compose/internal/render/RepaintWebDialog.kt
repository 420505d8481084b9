package com.teamdev.jxbrowser.view.compose.internal.render

import androidx.compose.runtime.MutableState
import com.teamdev.jxbrowser.browser.internal.callback.PaintWebDialogCallback
import com.teamdev.jxbrowser.browser.internal.rpc.PaintDialog
import kotlinx.coroutines.CoroutineScope
import org.jetbrains.skia.Image

/**
 * Handles a web dialog paint request by repainting its content.
 */
internal class RepaintWebDialog(image: MutableState<Image?>, scope: CoroutineScope) :
    RepaintImage(image, scope), PaintWebDialogCallback {

    // The function called for the paint request to repaint a dialog content
    override fun on(params: PaintDialog.Request): PaintDialog.Response {
        handlePaintRequest(params.paintRequest)
        // An empty response is returned at once, before the launched coroutine has published the
        // new image.
        return PaintDialog.Response.newBuilder().build()
    }
}
