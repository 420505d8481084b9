package com.teamdev.jxbrowser.view.compose.internal.callback

import androidx.compose.runtime.snapshots.SnapshotStateList
import com.teamdev.jxbrowser.browser.callback.ConfirmCallback
import com.teamdev.jxbrowser.view.compose.internal.components.dialogs.ConfirmDialogState
import com.teamdev.jxbrowser.view.compose.internal.components.dialogs.DialogState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * A default implementation of [ConfirmCallback] that displays the confirmation dialog to the user.
 *
 * @property dialogs The list of dialogs that manages the currently displayed dialogs.
 * @property scope A coroutine scope that can be used to launch coroutines.
 */
internal class DefaultConfirmCallback(
    private val dialogs: SnapshotStateList<DialogState>,
    private val scope: CoroutineScope
) : ConfirmCallback {

    override fun on(
        params: ConfirmCallback.Params,
        tell: ConfirmCallback.Action
    ) {
        // The confirm or cancel answer is given by the dialog state through tell, and the handler
        // removes the given state from dialogs.
        val dialog = ConfirmDialogState(params, tell) {
            dialogs.remove(it)
        }
        // Deferred into scope, so on() returns before the confirmation dialog is added to dialogs.
        scope.launch {
            dialogs.add(dialog)
        }
    }
}
