/*
 * Routes a prompt request to the Compose UI by queuing a dialog state, which pairs the request
 * with its reply action, in a shared snapshot list.
 */
package com.teamdev.jxbrowser.view.compose.internal.callback

import androidx.compose.runtime.snapshots.SnapshotStateList
import com.teamdev.jxbrowser.browser.callback.PromptCallback
import com.teamdev.jxbrowser.view.compose.internal.components.dialogs.DialogState
import com.teamdev.jxbrowser.view.compose.internal.components.dialogs.PromptDialogState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class DefaultPromptCallback(
    private val dialogs: SnapshotStateList<DialogState>,
    private val scope: CoroutineScope,
) : PromptCallback {

    override fun on(params: PromptCallback.Params, tell: PromptCallback.Action) {
        val state = PromptDialogState(params, tell) {
            dialogs.remove(it)
        }
        // Added inside a coroutine on the scope, so the list changes on that scope's dispatcher.
        scope.launch { dialogs.add(state) }
    }
}
