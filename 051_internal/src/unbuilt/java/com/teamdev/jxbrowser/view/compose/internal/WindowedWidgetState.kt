/*
 * Binds a native browser widget to the AWT window that hosts a Compose view. show() registers
 * window, focus and callback listeners and asks the widget to attach to the window's native
 * handle, and hide() removes them again. Layout callbacks pass size and position to a shared
 * bounds listener, and a change of display reaches the widget before its bounds are recomputed.
 * Attachment finishes through callbacks: success shows the widget only if the state is still
 * shown, and failure closes it. Focus moves both ways, from Compose to the widget and from browser
 * focus events or take-focus requests back to Compose.
 */
package com.teamdev.jxbrowser.view.compose.internal

import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.unit.Density

import com.teamdev.jxbrowser.browser.event.FocusGained
import com.teamdev.jxbrowser.browser.internal.BrowserWidget
import com.teamdev.jxbrowser.browser.internal.callback.TakeFocusCallback
import com.teamdev.jxbrowser.browser.internal.rpc.TakeFocus
import com.teamdev.jxbrowser.callback.Advisable
import com.teamdev.jxbrowser.dsl.ui.Size
import com.teamdev.jxbrowser.event.Subscription
import com.teamdev.jxbrowser.internal.Display
import com.teamdev.jxbrowser.internal.rpc.Protobuf
import com.teamdev.jxbrowser.os.Environment
import com.teamdev.jxbrowser.os.internal.OnScreenKeyboard
import com.teamdev.jxbrowser.view.compose.internal.render.BoundsChangeListener
import com.teamdev.jxbrowser.view.compose.internal.render.WindowMovedListener
import com.teamdev.jxbrowser.view.compose.internal.render.WindowOpenedListener
import com.teamdev.jxbrowser.view.compose.internal.render.getDisplayId
import com.teamdev.jxbrowser.view.compose.internal.render.nativeId
import com.teamdev.jxbrowser.view.compose.internal.render.getPosition
import com.teamdev.jxbrowser.view.compose.internal.render.scaledPositionInWindow
import com.teamdev.jxbrowser.view.compose.internal.render.scaledSize

import java.awt.AWTEvent
import java.awt.Toolkit
import java.awt.Window
import java.awt.event.AWTEventListener
import java.awt.event.WindowAdapter
import java.awt.event.WindowEvent

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Holds internal state for windowed-widget, which is used for two purposes:
 * 1. Add/remove listeners from [widget] and [window]
 * 2. Pass necessary data from view to widget, like size or position
 *    in window
 */
@Stable
internal class WindowedWidgetState(
    private val widget: BrowserWidget,
    private val scope: CoroutineScope,
    private val window: Window
) : RenderWidgetState {
    /**
     * Starts at the primary display, so the first positioning on another display triggers an
     * update.
     */
    private var displayId = Display.primaryDisplay().id()
    private val boundsListener = BoundsChangeListener(widget)
    private val onWindowMoved = WindowMovedListener(boundsListener::onWindowMoved)
    private val onWindowOpened = WindowOpenedListener(boundsListener::onWindowOpened)
    private val onWindowIconified = WindowIconifiedListener()
    private val onScreenKeyboard = OnScreenKeyboard(widget.browser())
    /**
     * On Windows only, this app-wide listener for window-focus events is added at construction and
     * removed only in close(), not in hide().
     */
    private val globalFocusListenerWin = if (Environment.isWindows()) {
        GlobalFocusListenerWin().also {
            Toolkit.getDefaultToolkit().addAWTEventListener(it, AWTEvent.WINDOW_FOCUS_EVENT_MASK)
        }
    } else {
        null
    }
    /**
     * Assigned in show() and read in hide(). hide() reads it only after show() has set isShown,
     * which happens after this assignment.
     */
    private lateinit var focusGained: Subscription

    internal var isShown = false

    val focusRequester = FocusRequester()
    /**
     * Compose state set when the browser gives focus away: Previous for reverse traversal, Next
     * otherwise.
     */
    var focusDirection: FocusDirection? by mutableStateOf(null)

    fun show() {
        if (isShown) return
        // Without a native window id, nothing is registered and isShown stays false, so a later
        // call can try again.
        val windowId = window.nativeId ?: return
        window.addWindowListener(onWindowOpened)
        window.addWindowListener(onWindowIconified)
        window.addComponentListener(onWindowMoved)
        // When the browser gains focus, Compose focus is requested on the scope so both sides
        // agree.
        focusGained = widget.browser().on(FocusGained::class.java) {
            scope.launch {
                focusRequester.requestFocus()
            }
        }
        (widget as Advisable).set(TakeFocusCallback::class.java, TakeFocusCallback { params ->
            scope.launch {
                focusDirection = if (params.reverse) FocusDirection.Previous else FocusDirection.Next
            }
            // Replies at once, while the direction is updated later on the scope.
            TakeFocus.Response.newBuilder().setTake(Protobuf.empty()).build()
        })
        // Runs before isShown is set. onAttached checks isShown only inside a launched coroutine,
        // which runs later.
        attach(windowId)
        onScreenKeyboard.addNativeListeners(windowId)
        isShown = true
    }

    fun hide() {
        if (!isShown) return
        focusGained.unsubscribe()
        (widget as Advisable).remove(TakeFocusCallback::class.java)
        widget.hide()
        window.removeWindowListener(onWindowOpened)
        window.removeWindowListener(onWindowIconified)
        window.removeComponentListener(onWindowMoved)
        // If the window has lost its native id, the keyboard listeners are left registered.
        window.nativeId?.let { onScreenKeyboard.removeNativeListeners(it) }
        isShown = false
    }

    fun onPositioned(coords: LayoutCoordinates, density: Density) {
        // On Linux the display id is not tracked, so only bounds are updated.
        if (!Environment.isLinux()) {
            updateDisplayIdIfChanged(window.getDisplayId())
        }
        boundsListener.onPositionedInLayout(
            scaledSize(coords, density),
            scaledPositionInWindow(coords, density),
            window.getPosition()
        )
    }

    fun onFocusChanged(focusState: FocusState) {
        if (focusState.isFocused) widget.focus() else widget.unfocus()
    }

    private fun updateDisplayIdIfChanged(displayId: String) {
        // With the same id nothing happens. With a new id the widget is moved to that display, its
        // bounds are recomputed, and then the id is stored.
        if (this.displayId == displayId) return
        widget.displayId(displayId)
        boundsListener.updateWidgetBounds()
        this.displayId = displayId
    }

    private fun attach(windowId: Long) {
        // Uses the last size the bounds listener holds, which may predate the first layout.
        val size = boundsListener.size
        widget.attach(
            windowId,
            ::onAttached,
            ::onAttachFailed,
            Size(size.width, size.height)
        )
    }

    private fun onAttached() {
        scope.launch {
            // Skips showing if hide() ran between the attach request and this callback.
            if (isShown) {
                widget.show()
                boundsListener.updateWidgetBounds()
            }
        }
    }

    private fun onAttachFailed() {
        scope.launch {
            // close() removes the global focus listener and then calls hide().
            close()
        }
    }

    override fun close() {
        globalFocusListenerWin?.let {
            Toolkit.getDefaultToolkit().removeAWTEventListener(it)
        }
        hide()
    }

    private inner class WindowIconifiedListener : WindowAdapter() {
        /**
         * Records the shown state at minimize, so restore only follows a minimize that found the
         * widget shown.
         */
        private var wasShownAtMinimize: Boolean = false

        override fun windowIconified(e: WindowEvent) {
            wasShownAtMinimize = isShown
            if (isShown) {
                minimize()
            }
        }

        override fun windowDeiconified(e: WindowEvent) {
            if (wasShownAtMinimize) {
                restore()
            }
        }

        fun restore() {
            // On Linux the widget is attached to the window again, to pair with the hide() done in
            // minimize().
            if (Environment.isLinux()) {
                window.nativeId?.let { attach(it) }
            }
            widget.restore()
        }

        fun minimize() {
            if (Environment.isLinux()) {
                widget.hide()
            }
            widget.minimize()
        }
    }

    private inner class GlobalFocusListenerWin : AWTEventListener {
        override fun eventDispatched(event: AWTEvent) {
            // Only focus loss of this window unfocuses the widget. Events from other windows are
            // ignored.
            val isFocusLost = event.id == WindowEvent.WINDOW_LOST_FOCUS
            if (event.source == window && isFocusLost) {
                widget.unfocus()
            }
        }
    }
}
