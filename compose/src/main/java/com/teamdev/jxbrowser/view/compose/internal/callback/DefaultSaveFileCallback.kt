package com.teamdev.jxbrowser.view.compose.internal.callback

import com.teamdev.jxbrowser.browser.callback.SaveFileCallback
import com.teamdev.jxbrowser.view.compose.internal.components.addExtensionFilter
import com.teamdev.jxbrowser.view.compose.internal.components.getSelectedFilePath
import com.teamdev.jxbrowser.view.compose.internal.components.setDirectory
import com.teamdev.jxbrowser.view.compose.internal.components.setFile
import java.awt.Window
import javax.swing.JFileChooser
import javax.swing.JFileChooser.APPROVE_OPTION
import javax.swing.SwingUtilities

/**
 * The default implementation of [SaveFileCallback] that uses [JFileChooser] to provide
 * the file save dialog.
 */
internal class DefaultSaveFileCallback(private val window: Window) : SaveFileCallback {

    override fun on(params: SaveFileCallback.Params, tell: SaveFileCallback.Action) {
        // Runs on the event dispatch thread; on() returns immediately without waiting for the
        // choice.
        SwingUtilities.invokeLater {
            val fileChooser = JFileChooser()
            // Lists only files with acceptable extensions; when acceptAll is false below, this
            // filter is the only one offered.
            fileChooser.addExtensionFilter(
                    description = params.filterDescription(),
                    extensions = params.acceptableExtensions(),
                )

            // Set the suggested file name.
            fileChooser.setFile(params.suggestedFileName())

            // Set the suggested directory.
            fileChooser.setDirectory(params.suggestedDirectory())

            // Set whether the AcceptAll for FileFilter should be used.
            fileChooser.isAcceptAllFileFilterUsed = params.acceptAll()

            // Modal; blocks until the dialog closes.
            val action = fileChooser.showSaveDialog(window)
            if (action == APPROVE_OPTION) {
                // If the user pressed the "Save" button,
                // pass the selected save file to the JxBrowser.
                tell.save(fileChooser.getSelectedFilePath())
            } else {
                // Any result other than approval, including an error, is reported as a cancel.
                tell.cancel()
            }
        }
    }
}
