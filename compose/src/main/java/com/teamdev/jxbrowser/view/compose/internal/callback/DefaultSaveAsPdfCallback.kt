package com.teamdev.jxbrowser.view.compose.internal.callback

import com.teamdev.jxbrowser.browser.callback.SaveAsPdfCallback
import com.teamdev.jxbrowser.view.compose.internal.components.getSelectedFilePath
import com.teamdev.jxbrowser.view.compose.internal.components.setDirectory
import com.teamdev.jxbrowser.view.compose.internal.components.setFile
import java.awt.Window
import javax.swing.JFileChooser
import javax.swing.JFileChooser.APPROVE_OPTION
import javax.swing.SwingUtilities

/**
 * The default implementation of [SaveAsPdfCallback] that uses [JFileChooser] to
 * save the PDF file.
 */
internal class DefaultSaveAsPdfCallback(private val window: Window) : SaveAsPdfCallback {

    override fun on(params: SaveAsPdfCallback.Params, tell: SaveAsPdfCallback.Action) {
        // The chooser is built and shown on the event dispatch thread; on() returns before the
        // dialog opens.
        SwingUtilities.invokeLater {
            val fileChooser = JFileChooser()

            // Set the suggested file name.
            fileChooser.setFile(params.suggestedFileName())

            // Set the suggested directory.
            fileChooser.setDirectory(params.suggestedDirectory().toString())

            // Modal: this event-thread task blocks until the user closes the dialog.
            val action = fileChooser.showSaveDialog(window)
            if (action == APPROVE_OPTION) {
                // If the user pressed the "Save" button,
                // pass the selected save file to the JxBrowser.
                tell.save(fileChooser.getSelectedFilePath())
            } else {
                // Cancel, close and error results all decline the save, so tell receives exactly
                // one answer.
                tell.cancel()
            }
        }
    }
}
