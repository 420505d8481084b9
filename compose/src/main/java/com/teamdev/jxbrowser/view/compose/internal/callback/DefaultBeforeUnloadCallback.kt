package com.teamdev.jxbrowser.view.compose.internal.callback

import androidx.compose.runtime.snapshots.SnapshotStateList
import com.teamdev.jxbrowser.browser.callback.BeforeUnloadCallback
import com.teamdev.jxbrowser.view.compose.internal.components.dialogs.BeforeUnloadDialogState
import com.teamdev.jxbrowser.view.compose.internal.components.dialogs.DialogState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The default implementation of [BeforeUnloadCallback] that displays the confirmation dialog
 * when the user attempts to leave the web page.
 *
 * @property dialogs The list of dialogs that manages the currently displayed dialogs.
 * @property scope A coroutine scope that can be used to launch coroutines.
 */
internal class DefaultBeforeUnloadCallback(
    private val dialogs: SnapshotStateList<DialogState>,
    private val scope: CoroutineScope
) : BeforeUnloadCallback {
    override fun on(
        params: BeforeUnloadCallback.Params,
        tell: BeforeUnloadCallback.Action
    ) {
        // The leave or stay decision goes back through tell inside the dialog state; the close
        // handler removes the given state from dialogs.
        val dialog = BeforeUnloadDialogState(params, tell) {
            dialogs.remove(it)
        }
        // Runs in scope instead of the calling thread, so on() returns at once and the dialog
        // appears only after this coroutine runs.
        scope.launch {
            dialogs.add(dialog)
        }
    }
}
