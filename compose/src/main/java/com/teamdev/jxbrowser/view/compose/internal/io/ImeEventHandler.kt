package com.teamdev.jxbrowser.view.compose.internal.io

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.text.input.CommitTextCommand
import androidx.compose.ui.text.input.EditCommand
import androidx.compose.ui.text.input.ImeOptions
import androidx.compose.ui.text.input.SetComposingTextCommand
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.TextInputService
import androidx.compose.ui.text.input.TextInputSession
import androidx.compose.ui.unit.Density
import com.teamdev.jxbrowser.browser.internal.Ime
import com.teamdev.jxbrowser.browser.internal.rpc.ImeCaretRectChanged
import com.teamdev.jxbrowser.browser.internal.rpc.ImeCompositionCancelled
import com.teamdev.jxbrowser.event.Subscription
import java.awt.Window
import javax.swing.SwingUtilities

/**
 * Handles IME input events from the IME service.
 */
public class ImeEventHandler(
    private val ime: Ime,
    private val window: Window
) : AutoCloseable {

    private var inputSession: TextInputSession? = null
    private var imeCaretRect: Rect = Rect.Zero

    /**
     * Keeps the position of the composable component, which provides the input service.
     *
     * The value is used during calculation of the correct position for IME Input popup.
     */
    private var componentPosition = Offset.Zero

    /**
     * Keeps the current screen density.
     *
     * The value is used during calculation of the correct position for IME Input popup.
     */
    private var density = Density(1f)

    /**
     * The flag is `true` if the IME state is updated through [Ime] interface using [SetComposingTextCommand] (not
     * through [Window.getInputContext].
     *
     * It helps to understand whether the IME is currently in composition, cancel/commit composition event should be
     * handled.
     */
    private var isImeComposingText = false
    private val caretRectChanged: Subscription
    private val compositionCancelled: Subscription

    init {
        caretRectChanged = ime.on(ImeCaretRectChanged::class.java) {
            // The caret rect and the session are read and written only on the Swing event thread,
            // so the update is posted there.
            SwingUtilities.invokeLater {
                imeCaretRect = it.newRect.toComposeRect()
                inputSession?.notifyFocusedRect(imeCaretRect)
            }
        }
        compositionCancelled = ime.on(ImeCompositionCancelled::class.java) {
            SwingUtilities.invokeLater {
                window.inputContext.endComposition()
            }
        }
    }

    public fun start(textInputService: TextInputService) {
        inputSession = textInputService.startInput(
            TextFieldValue(),
            ImeOptions.Default,
            onEditCommand = ::onEditCommands,
            onImeActionPerformed = {
                // no-op
            }
        )
            .also { session ->
                session.notifyFocusedRect(imeCaretRect)
            }
    }

    public fun stop() {
        val session = inputSession ?: return
        // The field is cleared before dispose is posted, so a second stop, or close after stop,
        // returns early and disposes nothing twice.
        inputSession = null
        SwingUtilities.invokeLater {
            session.dispose()
        }
    }

    public fun onPositionChanged(position: Offset, density: Density) {
        this.componentPosition = position
        this.density = density
    }

    public fun cancelImeCompositionIfActive() {
        // This only acts when the composition was started through onEditCommands; otherwise
        // nothing is ended or cancelled.
        if (isImeComposingText) {
            window.inputContext.endComposition()
            ime.cancelComposition()
            isImeComposingText = false
        }
    }

    private fun com.teamdev.jxbrowser.ui.Rect.toComposeRect(): Rect {
        // For example, x = 10, density 2 and a component x of 100 give posX = 120.
        val posX = x() * density.density + componentPosition.x
        val posY = y() * density.density + componentPosition.y
        return Rect(Offset(posX, posY), Size(width().toFloat(), height().toFloat()))
    }

    internal fun onEditCommands(commands: List<EditCommand>) {
        var commitText = ""
        var composingText = ""
        // Only the last commit and the last composing text in a batch count; all other command
        // types are ignored.
        commands.forEach { command ->
            when (command) {
                is CommitTextCommand -> commitText = command.text
                is SetComposingTextCommand -> composingText = command.text
                // no-op
            }
        }
        // No commit text means a composition update. An empty composingText sends an empty
        // composition with one 0..0 span.
        if (commitText.isEmpty()) {
            val textSpans = listOf(Ime.createTextSpan(0, composingText.length, true))
            ime.setComposition(composingText, textSpans)
            isImeComposingText = true
        } else {
            ime.commitText(commitText)
            isImeComposingText = false
        }
    }

    override fun close() {
        stop()
        caretRectChanged.unsubscribe()
        compositionCancelled.unsubscribe()
    }
}
