/*
 * Hands a save-password request to the Compose UI by queuing a dialog state, built from the
 * request and its reply action, in a shared snapshot list.
 */
package com.teamdev.jxbrowser.view.compose.internal.callback

import androidx.compose.runtime.snapshots.SnapshotStateList
import com.teamdev.jxbrowser.browser.callback.SavePasswordCallback
import com.teamdev.jxbrowser.view.compose.internal.components.dialogs.DialogState
import com.teamdev.jxbrowser.view.compose.internal.components.dialogs.SavePasswordDialogState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class DefaultSavePasswordCallback(
    private val dialogs: SnapshotStateList<DialogState>,
    private val scope: CoroutineScope,
) : SavePasswordCallback {

    override fun on(params: SavePasswordCallback.Params, tell: SavePasswordCallback.Action) {
        val state = SavePasswordDialogState(params, tell) {
            dialogs.remove(it)
        }
        // The add is launched on the scope, so it runs on that scope's dispatcher rather than
        // inside on().
        scope.launch { dialogs.add(state) }
    }
}
