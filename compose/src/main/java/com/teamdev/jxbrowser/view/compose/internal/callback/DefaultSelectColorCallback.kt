package com.teamdev.jxbrowser.view.compose.internal.callback

import com.teamdev.jxbrowser.browser.callback.SelectColorCallback
import com.teamdev.jxbrowser.ui.Color
import javax.swing.JColorChooser
import javax.swing.SwingUtilities

/**
 * The default implementation of [SelectColorCallback] that uses [JColorChooser] to let the user
 * pick a colour, starting from the default one.
 */
internal class DefaultSelectColorCallback : SelectColorCallback {

    override fun on(params: SelectColorCallback.Params, tell: SelectColorCallback.Action) {
        SwingUtilities.invokeLater {
            val color = params.defaultColor()
            val initial = java.awt.Color(color.red(), color.green(), color.blue())
            val selected = JColorChooser.showDialog(null, "Select color", initial)
            if (selected != null) {
                // The selected colour is reported fully opaque.
                tell.select(
                    Color.rgba(selected.red / 255f, selected.green / 255f, selected.blue / 255f, 1.0f)
                )
            } else {
                tell.cancel()
            }
        }
    }
}
