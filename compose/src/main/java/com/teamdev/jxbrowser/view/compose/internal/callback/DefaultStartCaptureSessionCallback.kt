package com.teamdev.jxbrowser.view.compose.internal.callback

import com.teamdev.jxbrowser.browser.callback.StartCaptureSessionCallback
import com.teamdev.jxbrowser.capture.AudioCaptureMode
import javax.swing.JOptionPane
import javax.swing.SwingUtilities

/**
 * The default implementation of [StartCaptureSessionCallback] that lets the user choose the
 * screen or window to share.
 */
internal class DefaultStartCaptureSessionCallback : StartCaptureSessionCallback {

    override fun on(
        params: StartCaptureSessionCallback.Params,
        tell: StartCaptureSessionCallback.Action
    ) {
        val sources = params.sources().screens() + params.sources().windows()
        SwingUtilities.invokeLater {
            val names = sources.map { it.name() }.toTypedArray()
            val selected = JOptionPane.showInputDialog(
                null, "Choose what to share with ${params.url()}", params.url(),
                JOptionPane.PLAIN_MESSAGE, null, names, names.firstOrNull()
            )
            val index = names.indexOf(selected)
            if (index >= 0) {
                val audioMode = if (params.isAudioRequested) AudioCaptureMode.CAPTURE
                                else AudioCaptureMode.IGNORE
                tell.selectSource(sources[index], audioMode)
            } else {
                tell.cancel()
            }
        }
    }
}
