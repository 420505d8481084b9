package com.teamdev.jxbrowser.view.compose.internal.callback

import androidx.compose.runtime.snapshots.SnapshotStateList
import com.teamdev.jxbrowser.browser.callback.OpenExternalAppCallback
import com.teamdev.jxbrowser.view.compose.internal.components.dialogs.DialogState
import com.teamdev.jxbrowser.view.compose.internal.components.dialogs.OpenExternalAppDialogState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The default implementation of [OpenExternalAppCallback] that displays the confirmation dialog
 * when the user attempts to open the third-party application.
 *
 * @property dialogs The list of dialogs that manages the currently displayed dialogs.
 * @property scope A coroutine scope that can be used to launch coroutines.
 */
internal class DefaultOpenExternalAppCallback(
    private val dialogs: SnapshotStateList<DialogState>,
    private val scope: CoroutineScope
) : OpenExternalAppCallback {

    override fun on(
        params: OpenExternalAppCallback.Params,
        tell: OpenExternalAppCallback.Action
    ) {
        // The user's choice to open the external application or not is sent through tell by the
        // dialog state; its close handler removes the given state from dialogs.
        val dialog = OpenExternalAppDialogState(params, tell) {
            dialogs.remove(it)
        }
        // Launched in scope, so on() returns without waiting and dialogs changes only when the
        // coroutine runs.
        scope.launch {
            dialogs.add(dialog)
        }
    }
}
