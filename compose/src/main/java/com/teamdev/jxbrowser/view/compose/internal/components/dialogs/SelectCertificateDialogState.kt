/*
 * Holds the state of a dialog for picking a client certificate. It converts the offered
 * certificates to X509 and keeps each one's position in the original list. It exposes the
 * converted list for display, along with a selected index. It then reports either the choice or a
 * cancel to the callback action before calling onClose.
 */
package com.teamdev.jxbrowser.view.compose.internal.components.dialogs

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.teamdev.jxbrowser.browser.callback.SelectClientCertificateCallback
import java.security.cert.X509Certificate
import kotlin.jvm.optionals.getOrNull

internal class SelectCertificateDialogState(
    params: SelectClientCertificateCallback.Params,
    private val action: SelectClientCertificateCallback.Action,
    private val onClose: (SelectCertificateDialogState) -> Unit,
) : DialogState {

    /**
     * A certificate whose conversion yields nothing is dropped, so display positions can shift.
     * For example, if the second of three fails, display index 1 pairs with original index 2.
     */
    private val convertedCertificates: List<Pair<Int, X509Certificate>> =
        params.certificates().mapIndexedNotNull { index, certificate ->
            certificate.toX509Certificate().getOrNull()?.let { index to it }
        }
    val certificates: List<X509Certificate> = convertedCertificates.map { it.second }
    /**
     * A value of -1 means nothing is selected yet.
     */
    var selectedIndex: MutableState<Int> = mutableStateOf(-1)

    override val title = params.title()
    override val message = params.message()
    override val buttons = listOf(
        ButtonState(params.selectActionText()) {
            // With no selection the select button does nothing, and the dialog stays open.
            if (selectedIndex.value != -1) {
                // Maps the display index back to the position in the original list, which is what
                // action.select expects.
                action.select(convertedCertificates[selectedIndex.value].first)
                onClose(this)
            }
        },
        ButtonState(params.cancelActionText()) {
            action.cancel()
            onClose(this)
        }
    )

    /**
     * Dismissing without a button counts as a cancel.
     */
    override fun close() {
        action.cancel()
        onClose(this)
    }
}
