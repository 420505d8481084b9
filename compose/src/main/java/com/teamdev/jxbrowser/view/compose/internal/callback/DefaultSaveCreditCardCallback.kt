/*
 * Shows a save-credit-card prompt by wrapping the request and its reply action in a dialog state
 * and queuing it in a shared snapshot list that composables observe.
 */
package com.teamdev.jxbrowser.view.compose.internal.callback

import androidx.compose.runtime.snapshots.SnapshotStateList
import com.teamdev.jxbrowser.browser.callback.SaveCreditCardCallback
import com.teamdev.jxbrowser.view.compose.internal.components.dialogs.DialogState
import com.teamdev.jxbrowser.view.compose.internal.components.dialogs.SaveCreditCardDialogState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class DefaultSaveCreditCardCallback(
    private val dialogs: SnapshotStateList<DialogState>,
    private val scope: CoroutineScope,
) : SaveCreditCardCallback {
    override fun on(params: SaveCreditCardCallback.Params, tell: SaveCreditCardCallback.Action) {
        // The last argument removes whichever state it is given from the same list.
        val state = SaveCreditCardDialogState(params, tell) {
            dialogs.remove(it)
        }
        scope.launch { dialogs.add(state) }
    }
}
