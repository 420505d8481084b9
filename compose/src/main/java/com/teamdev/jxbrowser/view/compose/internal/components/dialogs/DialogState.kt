package com.teamdev.jxbrowser.view.compose.internal.components.dialogs

/**
 * Sealed, so a renderer can switch over every dialog kind exhaustively.
 */
internal sealed interface DialogState {

    val title: String

    val message: String

    val buttons: List<ButtonState>

    /**
     * Closes the dialog as if dismissed without a button.
     */
    fun close()
}
