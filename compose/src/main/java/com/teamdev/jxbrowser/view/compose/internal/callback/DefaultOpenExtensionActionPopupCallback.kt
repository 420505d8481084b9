package com.teamdev.jxbrowser.view.compose.internal.callback

import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.teamdev.jxbrowser.browser.callback.OpenExtensionActionPopupCallback
import com.teamdev.jxbrowser.view.compose.dnd.DragAndDropOptions
import com.teamdev.jxbrowser.view.compose.popup.PopupWindowState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * A default implementation of [OpenExtensionActionPopupCallback] that shows the popup of an
 * extension action in a window of its own.
 *
 * @property popups The list of the popup windows shown.
 * @property scope A coroutine scope that can be used to launch coroutines.
 * @property dragAndDropOptions The drag and drop options of the popup's view.
 */
internal class DefaultOpenExtensionActionPopupCallback(
    private val popups: SnapshotStateList<PopupWindowState>,
    private val scope: CoroutineScope,
    private val dragAndDropOptions: State<DragAndDropOptions>,
) : OpenExtensionActionPopupCallback {

    override fun on(
        params: OpenExtensionActionPopupCallback.Params,
        tell: OpenExtensionActionPopupCallback.Action
    ) {
        val browser = params.popupBrowser()
        // The popup's window is made in scope, on the UI thread, after this call has returned.
        scope.launch {
            popups.add(
                PopupWindowState(
                    browser = browser,
                    dragAndDropOptions = dragAndDropOptions,
                    onClose = { popups.remove(it) },
                    scope = scope,
                )
            )
        }
        tell.proceed()
    }
}
