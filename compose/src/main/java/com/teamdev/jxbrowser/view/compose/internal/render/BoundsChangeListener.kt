/*
 * Tracks a Compose element's layout size and position and forwards its rectangles, in window and
 * screen coordinates, to a BrowserWidget. Layout and window-move callbacks update the stored
 * offsets, rebuild both rectangles and push them only when they differ from the last pushed pair.
 */
package com.teamdev.jxbrowser.view.compose.internal.render

import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import com.teamdev.jxbrowser.browser.internal.BrowserWidget
import com.teamdev.jxbrowser.ui.Rect

internal class BoundsChangeListener(
    private val widget: BrowserWidget,
) {
    private var size: IntSize = IntSize.Zero
    private var positionInWindow: IntOffset = IntOffset.Zero
    private var positionInScreen: IntOffset = IntOffset.Zero
    private var currentBounds: Bounds = Bounds()

    fun onPositionedInLayout(
        size: IntSize,
        positionInWindow: IntOffset,
        windowPosition: IntOffset,
    ) {
        this.size = size
        this.positionInWindow = positionInWindow
        // Screen position is the window-relative offset plus the window origin, e.g. (10,20) in a
        // window at (100,50) gives (110,70).
        positionInScreen = positionInWindow + windowPosition
        updateWidgetBounds()
    }

    fun onWindowPositioned(windowPosition: IntOffset) {
        // Reuses the last layout offset, which stays zero until the element has been positioned.
        positionInScreen = positionInWindow + windowPosition
        updateWidgetBounds()
    }

    fun reset() {
        // The next update pushes again unless the computed bounds are all zero.
        currentBounds = Bounds()
    }

    /**
     * The size of the widget in the layout.
     */
    fun getSize(): IntSize = size

    // Pushes the bounds to the widget only when they have actually changed.
    fun updateWidgetBounds() {
        val newBounds = calculateBounds()
        if (newBounds == currentBounds) {
            return
        }
        val (inWindow, inScreen) = newBounds
        widget.bounds(inWindow, inScreen)
        // Stored only after the widget call, so if that call throws, a later update retries.
        currentBounds = newBounds
    }

    private fun calculateBounds(): Bounds {
        val (width, height) = size
        val inWindow = Rect.of(
            positionInWindow.x,
            positionInWindow.y,
            width,
            height,
        )
        val inScreen = Rect.of(
            positionInScreen.x,
            positionInScreen.y,
            width,
            height,
        )
        return Bounds(inWindow, inScreen)
    }
}

/**
 * The bounds of the widget in its window and on the screen; empty until the widget is positioned.
 */
private data class Bounds(
    val inWindow: Rect = Rect.of(0, 0, 0, 0),
    val inScreen: Rect = Rect.of(0, 0, 0, 0),
)
