package com.teamdev.jxbrowser.view.compose.internal.render

import androidx.compose.ui.unit.IntOffset

import com.teamdev.jxbrowser.internal.AWTHelperLibrary
import com.teamdev.jxbrowser.internal.Display
import com.teamdev.jxbrowser.internal.ToolkitLibrary
import com.teamdev.jxbrowser.os.Environment

import java.awt.Window
import java.io.File

/**
 * Returns the position of this window's content area on the screen.
 *
 * Returns [IntOffset.Zero] if the window is not visible.
 */
internal val Window.position: IntOffset
    get() =
        if (isVisible) {
            val location = locationOnScreen
            val insets = insets
            // The screen location is the outer frame's corner, so adding the insets skips the
            // title bar and borders. For example, (100, 50) with left 8 and top 31 gives (108,
            // 81).
            val left = location.x + insets.left
            val top = location.y + insets.top
            IntOffset(left, top)
        } else {
            IntOffset.Zero
        }

/**
 * Obtains the identifier of the display to which this window is primarily bound.
 *
 * @throws IllegalStateException If the window is closed.
 */
internal val Window.displayId: String
    get() =
        if (Environment.isLinux()) {
            // On Linux the primary display is returned for every window.
            Display.primaryDisplay().id()
        } else {
            // The handle is null once the window is no longer displayable.
            val windowId = checkNotNull(nativeId) { "Can't obtain the display ID of a closed window." }
            ToolkitLibrary.instance().getDisplayIdForWindow(windowId)
        }

/**
 * Obtains the native handle of this window, or `null` if the window is not displayable.
 *
 * This ID is platform-dependent.
 */
internal val Window.nativeId: Long?
    get() = if (isDisplayable) awtHelperLibrary().getWindowHandle(this) else null

/** The AWT helper of the engine's directory, as an engine built with default options finds it. */
private fun awtHelperLibrary(): AWTHelperLibrary = AWTHelperLibrary.getInstance(
    File(System.getProperty("jxbrowser.chromium.dir", Environment.defaultChromiumDir().toString()))
)
