package com.teamdev.jxbrowser.view.compose.internal.callback

import com.teamdev.jxbrowser.browser.callback.OpenFolderCallback
import com.teamdev.jxbrowser.view.compose.internal.components.getSelectedFilePath
import com.teamdev.jxbrowser.view.compose.internal.components.setDirectory
import java.awt.Window
import javax.swing.JFileChooser
import javax.swing.JFileChooser.APPROVE_OPTION
import javax.swing.JFileChooser.DIRECTORIES_ONLY
import javax.swing.SwingUtilities

/**
 * The default implementation of [OpenFolderCallback] that uses [JFileChooser] in
 * DIRECTORIES_ONLY mode to open a folder.
 */
internal class DefaultOpenFolderCallback(private val window: Window) : OpenFolderCallback {

    override fun on(params: OpenFolderCallback.Params, tell: OpenFolderCallback.Action) {
        // Swing dialogs must run on the event dispatch thread; invokeLater returns at once, so
        // on() never waits for the user.
        SwingUtilities.invokeLater {
            val fileChooser = JFileChooser()
            // Only folders can be selected and approved.
            fileChooser.fileSelectionMode = DIRECTORIES_ONLY

            // Set the suggested directory.
            fileChooser.setDirectory(params.suggestedDirectory())

            val action = fileChooser.showOpenDialog(window)
            if (action == APPROVE_OPTION) {
                // If the user pressed the "Open" button,
                // pass the selected folder to the JxBrowser.
                tell.open(fileChooser.getSelectedFilePath())
            } else {
                // Cancel and error results both end here, so tell gets one answer either way.
                tell.cancel()
            }
        }
    }
}
