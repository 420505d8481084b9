package com.teamdev.jxbrowser.view.compose.internal.render

import androidx.compose.runtime.MutableState
import com.teamdev.jxbrowser.browser.internal.callback.PaintCallback
import com.teamdev.jxbrowser.browser.internal.rpc.Paint
import kotlinx.coroutines.CoroutineScope
import org.jetbrains.skia.Image

/**
 * Handles a browser paint request by repainting the browser content.
 */
internal class RepaintBrowser(image: MutableState<Image?>, scope: CoroutineScope) :
    RepaintImage(image, scope), PaintCallback {

    override fun on(params: Paint.Request): Paint.Response {
        handlePaintRequest(params.paintRequest)
        return Paint.Response.newBuilder().build()
    }
}
