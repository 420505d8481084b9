package com.teamdev.jxbrowser.view.compose.internal.callback

import com.teamdev.jxbrowser.browser.callback.RequestPdfDocumentPasswordCallback
import javax.swing.JOptionPane
import javax.swing.JPasswordField
import javax.swing.SwingUtilities

/**
 * The default implementation of [RequestPdfDocumentPasswordCallback] that asks the user for the
 * password of the document.
 */
internal class DefaultRequestPdfDocumentPasswordCallback : RequestPdfDocumentPasswordCallback {

    override fun on(
        params: RequestPdfDocumentPasswordCallback.Params,
        tell: RequestPdfDocumentPasswordCallback.Action
    ) {
        SwingUtilities.invokeLater {
            val message = if (params.isWrongPassword) {
                "Incorrect password. Enter the password of the document again."
            } else {
                "This document is password protected. Enter the password."
            }
            val field = JPasswordField()
            val result = JOptionPane.showConfirmDialog(
                null, arrayOf(message, field), params.url(), JOptionPane.OK_CANCEL_OPTION
            )
            if (result == JOptionPane.OK_OPTION) {
                tell.password(String(field.password))
            } else {
                tell.cancel()
            }
        }
    }
}
