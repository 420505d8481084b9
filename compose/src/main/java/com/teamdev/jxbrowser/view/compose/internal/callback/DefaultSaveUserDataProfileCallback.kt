/*
 * Queues a dialog state for a save-user-data-profile request in a shared snapshot list read by the
 * Compose UI, pairing the request with the action used to answer it.
 */
package com.teamdev.jxbrowser.view.compose.internal.callback

import androidx.compose.runtime.snapshots.SnapshotStateList
import com.teamdev.jxbrowser.browser.callback.SaveUserDataProfileCallback
import com.teamdev.jxbrowser.view.compose.internal.components.dialogs.DialogState
import com.teamdev.jxbrowser.view.compose.internal.components.dialogs.SaveUserDataDialogState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class DefaultSaveUserDataProfileCallback(
    private val dialogs: SnapshotStateList<DialogState>,
    private val scope: CoroutineScope,
) : SaveUserDataProfileCallback {
    override fun on(params: SaveUserDataProfileCallback.Params, tell: SaveUserDataProfileCallback.Action) {
        // The lambda removes the state passed to it from the list, undoing the add below.
        val state = SaveUserDataDialogState(params, tell) {
            dialogs.remove(it)
        }
        scope.launch { dialogs.add(state) }
    }
}
