/*
 * Queues a dialog for a user-data profile update prompt in the shared observable dialog list,
 * handing it the request, its action and a lambda that takes the dialog out of the list again.
 */
package com.teamdev.jxbrowser.view.compose.internal.callback

import androidx.compose.runtime.snapshots.SnapshotStateList
import com.teamdev.jxbrowser.browser.callback.UpdateUserDataProfileCallback
import com.teamdev.jxbrowser.view.compose.internal.components.dialogs.DialogState
import com.teamdev.jxbrowser.view.compose.internal.components.dialogs.UpdateUserDataDialogState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class DefaultUpdateUserDataProfileCallback(
    private val dialogs: SnapshotStateList<DialogState>,
    private val scope: CoroutineScope
) : UpdateUserDataProfileCallback {

    override fun on(params: UpdateUserDataProfileCallback.Params, tell: UpdateUserDataProfileCallback.Action) {
        // The state is built on the calling thread but only added inside the scope below.
        val dialogState = UpdateUserDataDialogState(params, tell) { dialogs.remove(it) }
        scope.launch {
            dialogs.add(dialogState)
        }
    }
}
