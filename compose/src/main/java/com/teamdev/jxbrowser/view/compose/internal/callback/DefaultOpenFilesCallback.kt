package com.teamdev.jxbrowser.view.compose.internal.callback

import com.teamdev.jxbrowser.browser.callback.OpenFilesCallback
import com.teamdev.jxbrowser.view.compose.internal.components.addExtensionFilter
import com.teamdev.jxbrowser.view.compose.internal.components.getSelectedFilePaths
import java.awt.Window
import javax.swing.JFileChooser
import javax.swing.SwingUtilities

/**
 * A default implementation of [OpenFilesCallback]
 * that opens a file selection dialog that supports multiple files.
 *
 * @property window The window that will contain the file selection dialog.
 */
internal class DefaultOpenFilesCallback(private val window: Window) : OpenFilesCallback {

    override fun on(params: OpenFilesCallback.Params, tell: OpenFilesCallback.Action) {
        // Builds and shows the chooser on the event dispatch thread, and lets on() return while
        // the user is still choosing.
        SwingUtilities.invokeLater {
            val chooser = JFileChooser()
            val description = params.filterDescription()
            val extensions = params.acceptableExtensions()
            chooser.addExtensionFilter(description, extensions)
            // Without this the chooser allows one file only, so the call below would pass at most
            // one path.
            chooser.isMultiSelectionEnabled = true
            val selectedValue = chooser.showOpenDialog(window)
            if (selectedValue == JFileChooser.APPROVE_OPTION) {
                // The spread passes the path array as open()'s vararg arguments.
                tell.open(*chooser.getSelectedFilePaths())
            } else {
                // Any result other than approval, including a closed dialog, cancels.
                tell.cancel()
            }
        }
    }
}
