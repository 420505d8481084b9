package com.teamdev.jxbrowser.view.compose.internal.callback

import androidx.compose.runtime.snapshots.SnapshotStateList
import com.teamdev.jxbrowser.browser.callback.AlertCallback
import com.teamdev.jxbrowser.view.compose.internal.components.dialogs.AlertDialogState
import com.teamdev.jxbrowser.view.compose.internal.components.dialogs.DialogState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * A default implementation of [AlertCallback] that displays the alert message to the user.
 *
 * @property dialogs The list of dialogs that manages the currently displayed dialogs.
 * @property scope A coroutine scope that can be used to launch coroutines.
 */
internal class DefaultAlertCallback(
    private val dialogs: SnapshotStateList<DialogState>,
    private val scope: CoroutineScope
) : AlertCallback {
    override fun on(
        params: AlertCallback.Params,
        tell: AlertCallback.Action
    ) {
        // The dialog state is handed tell, so the user's answer is sent from the dialog, not from
        // here; its close handler removes the given state from dialogs.
        val dialog = AlertDialogState(params, tell) {
            dialogs.remove(it)
        }
        // The add is deferred into scope, so on() returns before the alert appears in dialogs.
        scope.launch {
            dialogs.add(dialog)
        }
    }
}
