/*
 * Answers a page's request to pick one file by showing a Swing file chooser over the given window,
 * then passing the chosen path or a cancellation to the action.
 */
package com.teamdev.jxbrowser.view.compose.internal.callback

import com.teamdev.jxbrowser.browser.callback.OpenFileCallback
import com.teamdev.jxbrowser.view.compose.internal.components.addExtensionFilter
import com.teamdev.jxbrowser.view.compose.internal.components.getSelectedFilePath
import com.teamdev.jxbrowser.view.compose.internal.components.setDirectory
import java.awt.Window
import javax.swing.JFileChooser
import javax.swing.SwingUtilities

/**
 * A default implementation of [OpenFileCallback]
 * that opens a file selection dialog for a single file.
 *
 * @property window The window that will contain the file selection dialog.
 */
internal class DefaultOpenFileCallback(private val window: Window) : OpenFileCallback {

    override fun on(params: OpenFileCallback.Params, tell: OpenFileCallback.Action) {
        // Runs on the Swing event thread, so on() returns at once and the action is told only
        // after the modal dialog closes.
        SwingUtilities.invokeLater {
            val chooser = JFileChooser()
            val description = params.filterDescription()
            val extensions = params.acceptableExtensions()
            chooser.addExtensionFilter(description, extensions)
            chooser.setDirectory(params.suggestedDirectory())
            chooser.isAcceptAllFileFilterUsed = params.acceptAll()
            val selectedValue = chooser.showOpenDialog(window)
            // Any result other than approval, including an error, is reported as a cancel.
            if (selectedValue == JFileChooser.APPROVE_OPTION) {
                tell.open(chooser.getSelectedFilePath())
            } else {
                tell.cancel()
            }
        }
    }
}
