package com.teamdev.jxbrowser.view.compose.internal.callback

import androidx.compose.runtime.snapshots.SnapshotStateList
import com.teamdev.jxbrowser.browser.callback.BeforeFormRepostCallback
import com.teamdev.jxbrowser.view.compose.internal.components.dialogs.BeforeFormRepostDialogState
import com.teamdev.jxbrowser.view.compose.internal.components.dialogs.DialogState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The default implementation of [BeforeFormRepostCallback] that displays
 * the form repost confirmation dialog.
 *
 * @property dialogs The list of dialogs that manages the currently displayed dialogs.
 * @property scope A coroutine scope that can be used to launch coroutines.
 */
internal class DefaultBeforeFormRepostCallback(
    private val dialogs: SnapshotStateList<DialogState>,
    private val scope: CoroutineScope
) : BeforeFormRepostCallback {

    override fun on(
        params: BeforeFormRepostCallback.Params,
        tell: BeforeFormRepostCallback.Action
    ) {
        // Answering the repost prompt is left to the dialog state holding tell; the handler takes
        // the given state out of dialogs once that state is closed.
        val dialog = BeforeFormRepostDialogState(params, tell) {
            dialogs.remove(it)
        }
        // Launched in scope rather than added directly, so the list change runs on scope's
        // dispatcher and on() does not wait for the dialog.
        scope.launch {
            dialogs.add(dialog)
        }
    }
}
