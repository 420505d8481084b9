/*
 * Shows a modal dialog for picking one X.509 certificate from a scrollable list.
 * SelectCertificateDialog passes the state's title, message, buttons and close handler to
 * ModalDialog, and fills the dialog body with SelectionList. The list reads and writes the state's
 * selectedIndex, so clicking a row updates that shared index and the row is highlighted when the
 * list redraws.
 */
package com.teamdev.jxbrowser.view.compose.internal.components.dialogs

import androidx.compose.foundation.VerticalScrollbar
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.rememberScrollbarAdapter
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp
import java.security.cert.X509Certificate

/**
 * Font size of the certificate entries in the selection list.
 */
private const val CERT_FONT_SIZE = 10f

@Composable
internal fun SelectCertificateDialog(state: SelectCertificateDialogState) {
    ModalDialog(
        onClose = state::close,
        title = state.title,
        message = state.message,
        content = {
            SelectionList(state.certificates, state.selectedIndex)
        },
        buttons = state.buttons
    )
}

@Composable
private fun SelectionList(certificates: List<X509Certificate>, selectedIndex: MutableState<Int>) {
    // One scroll state drives both the Column's scrolling and the VerticalScrollbar, so the
    // scrollbar moves with the content.
    val scroll = rememberScrollState()
    // Box lets the scrollbar sit over the list's right edge.
    Box(Modifier.fillMaxSize()) {
        Column(
            modifier = Modifier
                .verticalScroll(scroll)
        ) {
            // An empty list draws no rows. An index outside the list, such as -1, highlights no
            // row.
            certificates.forEachIndexed { i, certificate ->
                val selection = certificate.subjectX500Principal.name
                // Reading the state here makes a click redraw the list. After clicking row 2, only
                // row 2 is shown in light gray.
                val selected = i == selectedIndex.value
                Text(
                    selection,
                    Modifier
                        .selectable(
                            selected = selected,
                            onClick = { selectedIndex.value = i }
                        )
                        .background(if (selected) Color.LightGray else Color.Transparent),
                    fontSize = CERT_FONT_SIZE.sp,
                )
            }
        }
        // Placing it at CenterEnd and filling the height pins it along the right side.
        VerticalScrollbar(
            rememberScrollbarAdapter(scroll),
            Modifier
                .align(Alignment.CenterEnd)
                .fillMaxHeight(),
        )
    }
}
