/*
 * Owns the desktop window for one popup browser and keeps it in step with that browser. Title
 * changes, bounds requests and browser closing are each handled by launching work on the given
 * scope. The window's size gets its frame insets added once it opens. close() notifies onClose
 * before closing the browser.
 */
package com.teamdev.jxbrowser.view.compose.popup

import androidx.compose.runtime.State
import androidx.compose.ui.awt.ComposeWindow
import com.teamdev.jxbrowser.browser.Browser
import com.teamdev.jxbrowser.browser.event.BrowserClosed
import com.teamdev.jxbrowser.browser.event.TitleChanged
import com.teamdev.jxbrowser.browser.event.UpdateBoundsRequested
import com.teamdev.jxbrowser.ui.Rect
import com.teamdev.jxbrowser.ui.internal.ApproximateBounds
import com.teamdev.jxbrowser.view.compose.dnd.DragAndDropOptions
import com.teamdev.jxbrowser.view.compose.internal.render.getPosition
import java.awt.Dimension
import java.awt.Insets
import java.awt.Point
import java.awt.event.WindowAdapter
import java.awt.event.WindowEvent
import javax.swing.WindowConstants
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

public class PopupWindowState(
    public val browser: Browser,
    public val dragAndDropOptions: State<DragAndDropOptions>,
    bounds: Rect = DEFAULT_POPUP_BOUNDS,
    private val onClose: (PopupWindowState) -> Unit,
    scope: CoroutineScope,
) : AutoCloseable {
    /**
     * Created here, not by Compose, so that size, title and listeners can be set before
     * PopupWindow shows it through getWindow().
     */
    private val window: ComposeWindow = ComposeWindow()

    init {
        // Bounds whose size reports empty fall back to DEFAULT_POPUP_BOUNDS.
        val nonEmptyBounds = bounds.takeIf { !it.size().isEmpty() } ?: DEFAULT_POPUP_BOUNDS
        window.size = nonEmptyBounds.toDimension()
        window.defaultCloseOperation = WindowConstants.DISPOSE_ON_CLOSE
        // The origin of the initial bounds is not used; the window starts at 0,0.
        window.location = Point(0, 0)
        // Each handler only launches into scope, so the window is changed in the scope's context
        // and not inside the event callback.
        browser.on(TitleChanged::class.java) { scope.launch { window.title = it.title() } }
        browser.on(UpdateBoundsRequested::class.java) { scope.launch { window.bounds(it.bounds()) } }
        browser.on(BrowserClosed::class.java) { scope.launch { close() } }
        window.addWindowListener(object : WindowAdapter() {
            override fun windowOpened(e: WindowEvent?) {
                adjustWindowSize()
            }
        })
    }

    internal fun getWindow(): ComposeWindow = window

    /**
     * Enlarges the window by its insets, which are known only once the window is opened.
     */
    internal fun adjustWindowSize() {
        val currentSize = window.size
        val insets = window.insets
        // For example, 800 by 600 with a top inset of 30 and no other insets becomes 800 by 630.
        // Each call adds the insets again.
        window.size = currentSize.withInsets(insets)
    }

    private fun ComposeWindow.bounds(bounds: Rect) {
        // The requested size is the content size, so the frame insets are added, as in
        // adjustWindowSize.
        size = Dimension(bounds.width(), bounds.height()).withInsets(insets)
        val point = bounds.origin()
        // The window moves only when the requested origin is not fuzzily equal to its current
        // position.
        if (point.isDifferent()) {
            location = Point(bounds.x(), bounds.y())
        }
    }

    private fun com.teamdev.jxbrowser.ui.Point.isDifferent(): Boolean {
        val position = window.getPosition()
        val x = position.x
        val y = position.y
        return !ApproximateBounds.fuzzyEqual(com.teamdev.jxbrowser.ui.Point.of(x, y), this)
    }

    private fun Dimension.withInsets(insets: Insets): Dimension = Dimension(
        width + insets.left + insets.right,
        height + insets.top + insets.bottom
    )

    override fun close() {
        // The owner is notified before the browser is closed.
        onClose(this)
        browser.close()
    }
}

/**
 * The bounds of a popup window whose browser asks for none.
 */
private val DEFAULT_POPUP_BOUNDS: Rect = Rect.of(0, 0, 800, 600)

private fun Rect.toDimension(): Dimension = Dimension(width(), height())
