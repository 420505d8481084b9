/*
 * Turns a password-update prompt into a dialog state in the shared observable dialog list, and the
 * dialog removes itself through the lambda it is given.
 */
package com.teamdev.jxbrowser.view.compose.internal.callback

import androidx.compose.runtime.snapshots.SnapshotStateList
import com.teamdev.jxbrowser.browser.callback.UpdatePasswordCallback
import com.teamdev.jxbrowser.view.compose.internal.components.dialogs.DialogState
import com.teamdev.jxbrowser.view.compose.internal.components.dialogs.UpdatePasswordDialogState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class DefaultUpdatePasswordCallback(
    private val dialogs: SnapshotStateList<DialogState>,
    private val scope: CoroutineScope
) : UpdatePasswordCallback {

    override fun on(params: UpdatePasswordCallback.Params, tell: UpdatePasswordCallback.Action) {
        val dialogState = UpdatePasswordDialogState(params, tell) { dialogs.remove(it) }
        // The add runs inside the scope, not on the calling thread.
        scope.launch {
            dialogs.add(dialogState)
        }
    }
}
