/*
 * Off-screen render state that shows browser output through a native NsView attached to the AWT
 * window. On creation it registers callbacks on the widget: surface and layer updates go to the
 * NsView, and dialog creation opens a SharedSurfaceWebDialog. onPositioned keeps the widget bounds
 * in a Compose state that dialogs also read, and sends them to the NsView with a bottom-origin Y
 * axis. show and hide pair the NsView with the superclass state, and close removes the callbacks
 * before closing both.
 */
package com.teamdev.jxbrowser.view.compose.internal

import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.unit.Density

import com.teamdev.jxbrowser.browser.internal.BrowserWidget
import com.teamdev.jxbrowser.browser.internal.WebDialog
import com.teamdev.jxbrowser.browser.internal.callback.CreateWebDialogCallback
import com.teamdev.jxbrowser.browser.internal.callback.UpdateLayerCallback
import com.teamdev.jxbrowser.browser.internal.callback.UpdateSurfaceCallback
import com.teamdev.jxbrowser.browser.internal.rpc.CreateWebDialog
import com.teamdev.jxbrowser.browser.internal.rpc.UpdateLayer
import com.teamdev.jxbrowser.browser.internal.rpc.UpdateSurface
import com.teamdev.jxbrowser.dsl.ui.Rect
import com.teamdev.jxbrowser.ui.Rect
import com.teamdev.jxbrowser.view.compose.internal.components.dialogs.SharedSurfaceWebDialog
import com.teamdev.jxbrowser.view.compose.internal.render.getNativeId
import com.teamdev.jxbrowser.view.compose.internal.render.scaledPositionInRoot
import com.teamdev.jxbrowser.view.compose.internal.render.scaledSize
import com.teamdev.jxbrowser.view.internal.mac.NsView

import java.awt.Window

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Stable
internal class SharedSurfaceWidget(
    private val widget: BrowserWidget,
    private val scope: CoroutineScope,
    private val window: Window
) : OffScreenWidgetState(widget, scope, window) {
    private val nsView = NsView(widget)
    /**
     * Scaled bounds in root coordinates with a top-left origin, empty until the first layout;
     * dialogs get this same state object as parentBounds.
     */
    private val bounds = mutableStateOf(Rect.empty())

    init {
        @Suppress("DEPRECATION")
        widget.set(CreateWebDialogCallback::class.java, CreateWebDialogCallback { params ->
            val dialog = SharedSurfaceWebDialog(
                dialog = WebDialog(widget.browser(), params.webDialogId),
                parentBounds = bounds,
                window = window,
                scope = scope
            )
            // The dialog is shown in a coroutine on scope, so the callback returns its empty
            // response without waiting for it.
            scope.launch {
                dialog.show(params.initialBounds)
            }
            CreateWebDialog.Response.newBuilder().build()
        })
        widget.set(UpdateSurfaceCallback::class.java, UpdateSurfaceCallback { request ->
            nsView.updateSurface(request.surfaceId, request.scaleFactor)
            UpdateSurface.Response.newBuilder().build()
        })
        widget.set(UpdateLayerCallback::class.java, UpdateLayerCallback { request ->
            nsView.setNsViewLayer(request.contextId, request.scaleFactor)
            UpdateLayer.Response.newBuilder().build()
        })
    }

    override fun show() {
        if (isShown) {
            return
        }
        // Without a native window id, nothing is shown and super.show() is skipped.
        val windowId: Long = window.getNativeId() ?: return
        // Bounds may still be empty here if no layout has been reported yet; later onPositioned
        // calls update them.
        nsView.show(windowId, bounds.value.withInvertedY())
        super.show()
    }

    override fun hide() {
        if (!isShown) {
            return
        }
        // Hides in the reverse order of show: superclass state first, then the native view.
        super.hide()
        nsView.hide()
    }

    override fun onPositioned(coords: LayoutCoordinates, density: Density) {
        super.onPositioned(coords, density)
        val size = coords.scaledSize(density)
        // A negative size leaves the previous bounds in place; a zero size is still applied.
        if (size.width < 0 || size.height < 0) {
            return
        }
        val position = coords.scaledPositionInRoot(density)
        bounds.value = Rect(position.x, position.y, size.width, size.height)
        nsView.updateBounds(bounds.value.withInvertedY())
    }

    /**
     * Converts the rectangle to coordinates with the origin at the bottom of the window.
     */
    private fun Rect.withInvertedY(): Rect {
        // Example: window height 800, top inset 28, rect y 100 and height 400 give 800 - 28 - 400
        // - 100 = 272.
        return Rect(
            x(),
            window.height - window.insets.top - height() - y(),
            width(),
            height()
        )
    }

    override fun close() {
        // The callbacks are removed before the NsView closes, so surface, layer and dialog
        // requests no longer reach it.
        widget.remove(UpdateLayerCallback::class.java)
        widget.remove(UpdateSurfaceCallback::class.java)
        widget.remove(CreateWebDialogCallback::class.java)

        nsView.close()
        super.close()
    }
}
