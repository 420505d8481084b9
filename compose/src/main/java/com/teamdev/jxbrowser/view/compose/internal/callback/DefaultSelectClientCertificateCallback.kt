/*
 * Turns a client-certificate selection request into a dialog state in the shared observable dialog
 * list, or cancels the request when no certificates are offered.
 */
package com.teamdev.jxbrowser.view.compose.internal.callback

import androidx.compose.runtime.snapshots.SnapshotStateList
import com.teamdev.jxbrowser.browser.callback.SelectClientCertificateCallback
import com.teamdev.jxbrowser.view.compose.internal.components.dialogs.DialogState
import com.teamdev.jxbrowser.view.compose.internal.components.dialogs.SelectCertificateDialogState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class DefaultSelectClientCertificateCallback(
    private val dialogs: SnapshotStateList<DialogState>,
    private val scope: CoroutineScope
) : SelectClientCertificateCallback {

    override fun on(params: SelectClientCertificateCallback.Params, tell: SelectClientCertificateCallback.Action) {
        if (params.certificates().isEmpty()) {
            // Cancelling the request if there are no client certificates passed.
            tell.cancel()
            // Returning here means a cancelled request never also gets a dialog.
            return
        }
        val state = SelectCertificateDialogState(params, tell) { dialogs.remove(it) }
        // The add is launched in the scope rather than done on the calling thread.
        scope.launch { dialogs.add(state) }
    }
}
