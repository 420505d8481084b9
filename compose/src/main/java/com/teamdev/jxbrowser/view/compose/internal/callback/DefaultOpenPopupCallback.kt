package com.teamdev.jxbrowser.view.compose.internal.callback

import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.teamdev.jxbrowser.browser.callback.OpenPopupCallback
import com.teamdev.jxbrowser.view.compose.dnd.DragAndDropOptions
import com.teamdev.jxbrowser.view.compose.popup.PopupWindowState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * A default implementation of [OpenPopupCallback] that shows the popup browser in a window of its
 * own, with the initial bounds the browser asks for.
 *
 * @property popups The list of the popup windows shown.
 * @property scope A coroutine scope that can be used to launch coroutines.
 * @property dragAndDropOptions The drag and drop options of the popup's view.
 */
internal class DefaultOpenPopupCallback(
    private val popups: SnapshotStateList<PopupWindowState>,
    private val scope: CoroutineScope,
    private val dragAndDropOptions: State<DragAndDropOptions>,
) : OpenPopupCallback {

    override fun on(params: OpenPopupCallback.Params): OpenPopupCallback.Response {
        val browser = params.popupBrowser()
        val bounds = params.initialBounds()
        // The popup's window is made in scope, on the UI thread, after this call has returned.
        scope.launch {
            popups.add(PopupWindowState(browser, dragAndDropOptions, bounds, { popups.remove(it) }, scope))
        }
        return OpenPopupCallback.Response.proceed()
    }
}
