/*
 * Handles the start of a download by asking the user for a save location in a Swing file chooser,
 * then either starting the download there or cancelling it.
 */
package com.teamdev.jxbrowser.view.compose.internal.callback

import com.teamdev.jxbrowser.browser.callback.StartDownloadCallback
import com.teamdev.jxbrowser.view.compose.internal.components.getSelectedFilePath
import com.teamdev.jxbrowser.view.compose.internal.components.setFile
import java.awt.Window
import javax.swing.JFileChooser
import javax.swing.SwingUtilities

internal class DefaultStartDownloadCallback(private val window: Window) : StartDownloadCallback {
    override fun on(params: StartDownloadCallback.Params, tell: StartDownloadCallback.Action) {
        // The chooser opens later on the Swing event thread, so this method returns before the
        // user answers.
        SwingUtilities.invokeLater {
            val fileChooser = JFileChooser()
            fileChooser.setFile(params.download().target().suggestedFileName())
            if (fileChooser.showSaveDialog(window) == JFileChooser.APPROVE_OPTION) {
                tell.download(fileChooser.getSelectedFilePath())
            } else {
                tell.cancel()
            }
        }
    }
}
