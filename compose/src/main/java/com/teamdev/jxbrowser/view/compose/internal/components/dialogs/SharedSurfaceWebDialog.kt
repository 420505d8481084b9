/*
 * Shows a browser-rendered web dialog on macOS through a native view placed over the Compose
 * window. On construction it installs surface and layer callbacks that pass the renderer's updates
 * to the native view. It also subscribes to the dialog's bounds changes and its closed event,
 * handling both by launching on the given scope. show attaches the view to the window's native
 * handle. close undoes all of the setup and returns focus to the browser widget.
 */
package com.teamdev.jxbrowser.view.compose.internal.components.dialogs

import androidx.compose.runtime.MutableState
import com.teamdev.jxbrowser.browser.internal.WebDialog
import com.teamdev.jxbrowser.browser.internal.callback.UpdateWebDialogLayerCallback
import com.teamdev.jxbrowser.browser.internal.callback.UpdateWebDialogSurfaceCallback
import com.teamdev.jxbrowser.browser.internal.rpc.DialogBoundsUpdated
import com.teamdev.jxbrowser.browser.internal.rpc.DialogClosed
import com.teamdev.jxbrowser.browser.internal.rpc.UpdateDialogLayer
import com.teamdev.jxbrowser.browser.internal.rpc.UpdateDialogSurface
import com.teamdev.jxbrowser.dsl.ui.Rect
import com.teamdev.jxbrowser.event.Observer
import com.teamdev.jxbrowser.event.Subscription
import com.teamdev.jxbrowser.ui.Rect
import com.teamdev.jxbrowser.view.compose.internal.render.getNativeId
import com.teamdev.jxbrowser.view.internal.mac.NsView
import java.awt.Window
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class SharedSurfaceWebDialog(
    private val dialog: WebDialog,
    private val parentBounds: MutableState<Rect>,
    private val window: Window,
    scope: CoroutineScope,
) : AutoCloseable {

    private val nsView = NsView(dialog.browser().widget())

    /**
     * Kotlin runs initializers in declaration order, so these callbacks are set after nsView
     * exists and before the subscriptions below. Both callbacks answer with empty responses.
     */
    init {
        dialog.set(UpdateWebDialogSurfaceCallback::class.java, UpdateWebDialogSurfaceCallback { request ->
            nsView.updateSurface(request.surfaceId, request.scaleFactor, true)
            UpdateDialogSurface.Response.newBuilder().build()
        })
        dialog.set(UpdateWebDialogLayerCallback::class.java, UpdateWebDialogLayerCallback { request ->
            nsView.setNsViewLayer(request.contextId, request.scaleFactor, true)
            UpdateDialogLayer.Response.newBuilder().build()
        })
    }

    private val dialogBoundsUpdated: Subscription = dialog.on(DialogBoundsUpdated::class.java, Observer {
        // The bounds change is applied from a coroutine on the given scope, not inside the
        // observer call.
        scope.launch {
            nsView.updateBounds(adjustedRelativeToParent(it.bounds))
        }
    })

    private val dialogClosed: Subscription = dialog.on(DialogClosed::class.java, Observer {
        // The closed event ends this wrapper through the same close that owners reach via
        // AutoCloseable.
        scope.launch { close() }
    })

    /**
     * Worked example for the coordinate conversion: window height 800, top inset 28, parent at y
     * 100 with height 500, dialog at y 50 with height 200. This gives 800 - 28 - 600 + (500 - 250)
     * = 422.
     */
    fun show(bounds: Rect) {
        // If the window has no native id, the dialog is not shown.
        window.getNativeId()?.let {
            nsView.show(it, adjustedRelativeToParent(bounds))
        }
    }

    // Converts bounds relative to the parent into window coordinates with a bottom-left origin.
    private fun adjustedRelativeToParent(bounds: Rect): Rect = Rect(
        bounds.x() + parentBounds.value.x(),
        window.height - window.insets.top - (parentBounds.value.y() + parentBounds.value.height()) +
                (parentBounds.value.height() - (bounds.y() + bounds.height())),
        bounds.width(),
        bounds.height()
    )

    override fun close() {
        // Callbacks and subscriptions are detached before the native view is closed, so later
        // renderer updates are not forwarded to it.
        dialog.remove(UpdateWebDialogSurfaceCallback::class.java)
        dialog.remove(UpdateWebDialogLayerCallback::class.java)
        dialogBoundsUpdated.unsubscribe()
        dialogClosed.unsubscribe()
        nsView.close()
        dialog.browser().widget().focus()
    }
}
