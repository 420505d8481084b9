package com.teamdev.jxbrowser.view.compose.internal.components.dialogs

/**
 * A button of a dialog: its [text] and what a click does.
 */
class ButtonState(val text: String, val onClick: () -> Unit)
