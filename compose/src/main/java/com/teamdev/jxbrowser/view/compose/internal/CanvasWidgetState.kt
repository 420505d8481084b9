/*
 * Holds the state of a browser widget that is drawn on a canvas: the latest frame as an observable
 * Skia image and any open web dialog. The constructor registers a paint callback and a web-dialog
 * callback on the widget, and close() removes both before releasing the image. show() and hide()
 * extend the base class by attaching or detaching the page's accessibility node.
 */
package com.teamdev.jxbrowser.view.compose.internal

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableStateOf

import com.teamdev.jxbrowser.browser.internal.AccessibilityNode
import com.teamdev.jxbrowser.browser.internal.BrowserWidget
import com.teamdev.jxbrowser.browser.internal.WebDialog
import com.teamdev.jxbrowser.browser.internal.callback.CreateWebDialogCallback
import com.teamdev.jxbrowser.browser.internal.callback.PaintCallback
import com.teamdev.jxbrowser.browser.internal.rpc.CreateWebDialog
import com.teamdev.jxbrowser.ui.internal.rpc.Rect
import com.teamdev.jxbrowser.view.compose.internal.components.dialogs.CanvasWebDialogState
import com.teamdev.jxbrowser.view.compose.internal.render.RepaintBrowser
import com.teamdev.jxbrowser.view.compose.internal.render.getNativeId

import java.awt.Window

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import org.jetbrains.skia.Image

@Stable
internal class CanvasWidgetState(
    private val widget: BrowserWidget,
    private val scope: CoroutineScope,
    private val window: Window,
) : OffScreenWidgetState(widget, scope, window) {

    /**
     * The paint callback is built with this state. Compose observers redraw when it changes, and
     * clearImage() closes it before dropping the reference.
     */
    val image: MutableState<Image?> = mutableStateOf<Image?>(null)

    /**
     * The two nodes are separate so the page and a dialog can be attached to and removed from the
     * window independently.
     */
    private val accessibleWebView = AccessibilityNode.create(widget)
    private val accessibleWebDialog = AccessibilityNode.create(widget)

    var webDialog: MutableState<CanvasWebDialogState?> = mutableStateOf<CanvasWebDialogState?>(null)

    init {
        widget.set(PaintCallback::class.java, RepaintBrowser(image, scope))
        widget.set(CreateWebDialogCallback::class.java,
            CreateWebDialogCallback { params ->
                val dialog: WebDialog = WebDialog(widget.browser(), params.webDialogId)
                val initialBounds: Rect = params.initialBounds
                // The close action clears the dialog state, detaches the dialog's accessibility
                // node and gives focus back to the page.
                val dialogState = CanvasWebDialogState(dialog, initialBounds, {
                    webDialog.value = null
                    accessibleWebDialog.remove()
                    widget.focus()
                }, scope)

                // Publishing the state is launched in scope, so the callback returns its empty
                // response without waiting for it.
                scope.launch {
                    webDialog.value = dialogState
                    accessibleWebDialog.addToWindow()
                }
                CreateWebDialog.Response.newBuilder().build()
            })
    }

    override fun show() {
        // Repeated calls do nothing, so the node is added and a frame requested once per
        // transition to shown.
        if (isShown) {
            return
        }
        super.show()
        accessibleWebView.addToWindow()
        widget.requestLastRenderedFrame()
    }

    override fun hide() {
        if (!isShown) {
            return
        }
        super.hide()
        accessibleWebView.remove()
    }

    fun onDrawn() {
        widget.onPainted()
    }

    private fun clearImage() {
        // An image that is already closed is not closed again.
        image.value?.takeUnless { it.isClosed }?.close()
        image.value = null
    }

    /**
     * Returns null and adds nothing when the window has no native id; otherwise that id is passed
     * as both arguments.
     */
    private fun AccessibilityNode.addToWindow() =
        window.getNativeId()?.let { add(it, it) }

    override fun close() {
        widget.remove(PaintCallback::class.java)
        widget.remove(CreateWebDialogCallback::class.java)
        accessibleWebView.remove()
        accessibleWebDialog.remove()
        webDialog.value = null
        clearImage()
        super.close()
    }
}
